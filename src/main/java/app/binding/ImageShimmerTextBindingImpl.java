/*
 * Binds an ImageTextItem to a row of three text views and an included image binding. setVariable
 * stores the item and marks bit 2. On bit 2 or 4, executeBindings reads the title, subtitle and
 * value, writes each through the standard text adapter and then the app's bindText, and finally
 * executes the image binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.belriria.student.BR;
import com.belriria.student.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import adapters.BindingAdapters;
import chatbot.messages.ImageTextItem;

public final class ImageShimmerTextBindingImpl extends ImageShimmerTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;

    @NonNull
    private final ConstraintLayout mboundView1;

    /**
     * Bits: 1 local field 0 changed, 2 item set, 4 full rebind from invalidateAll.
     */
    private long mDirtyFlags;

    public ImageShimmerTextBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills eight entries: 0 root, 1 the inner layout hosting the image include at
        // 5, 2 to 4 the text views, and 6 and 7 the views with ids opt_container and
        // subtitle_view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ImageShimmerTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindingObjects) {
        super(bindingComponent, root, (ImageWithShimmerBinding) bindingObjects[5], (TextView) bindingObjects[2], (TextView) bindingObjects[3], (TextView) bindingObjects[4]);
        this.mDirtyFlags = -1L;
        // Makes this binding the parent of the included image binding.
        setContainedBinding(this.imageView);
        this.mboundView0 = (ConstraintLayout) bindingObjects[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindingObjects[1];
        this.mboundView1.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The given owner is not used; both bindings get a null owner.
        super.setLifecycleOwner(null);
        this.imageView.setLifecycleOwner(null);
    }

    static {
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes = includes;
        includes.setIncludes(1, new String[]{"image_with_shimmer"}, new int[]{5}, new int[]{R.layout.image_with_shimmer});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.opt_container, 6);
        sViewsWithIds.put(R.id.subtitle_view, 7);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id is taken as the item, and a value that is not an ImageTextItem throws
        // ClassCastException. A null item is accepted and leaves all three strings null on the
        // next pass.
        this.item = (ImageTextItem) variable;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.item);
        requestRebind();
        // Returns true for any id, so callers setting other variables on this layout see them as
        // handled.
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0)
                return true;
        }
        if (this.imageView.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough, since the text blocks in executeBindings test the mask 0x6.
            this.mDirtyFlags = 4;
        }
        this.imageView.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 on local field 0 marks bit 1. That bit is outside the 0x6 mask, so it
        // leads to a pass that just executes the image binding.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String title = null;
        ImageTextItem item = this.item;
        String subtitle = null;

        String value = null;

        // 0x6 is bits 2 and 4: a new item or a full rebind re-reads all three strings together.
        if ((dirtyFlags & (0x6L)) != 0) {
            if (item != null) {
                // read item.getTitle()
                title = item.getTitle();
                // read item.getSubtitle()
                subtitle = item.getSubtitle();
                // read item.getValue()
                value = item.getValue();
            }
        }

        if ((dirtyFlags & (0x6L)) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            // The app adapter runs after the standard one, on the same view with the same string.
            BindingAdapters.bindText(this.titleView, title);
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
            BindingAdapters.bindText(this.subtitleView, subtitle);
            TextViewBindingAdapter.setText(this.valueView, value);
            BindingAdapters.bindText(this.valueView, value);
        }

        executeBindingsOn(this.imageView);
    }

    }
