/*
 * Binds a lesson group item to a title, a subtitle and a count text, and to an included shimmer
 * binding that receives the loading state. setVariable() stores the item and sets bit 0x2, and
 * invalidateAll() sets 0x4. executeBindings() then snapshots and clears the flags under the lock
 * and pushes the item's values to the views when either bit is set. The shimmer is a contained
 * binding: invalidation, pending checks and execution are all passed on to it, so this binding
 * counts as pending while the shimmer is.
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

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.belriria.student.BR;
import com.belriria.student.R;
import lessons.LessonGroups;

public final class LessonGroupBinding extends LessonGroupBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;
    private long mDirtyFlags;

    static {
        // There are seven slots: 0 is the root, 1 the inner layout, 2 to 4 the three texts, 5 the
        // shimmer included into slot 1, and 6 the stars container, which is located by id but not
        // passed to the superclass.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"item_lesson_group_shimmer"}, new int[]{5}, new int[]{R.layout.item_lesson_group_shimmer});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.stars_container, 6);
    }

    public LessonGroupBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private LessonGroupBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (TextView) bindings[2], (LessonGroupShimmerBinding) bindings[5], (TextView) bindings[3], (TextView) bindings[4]);
        // All bits are set here until invalidateAll() at the end of the constructor replaces them with the
        // single full-rebind bit 0x4.
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        ConstraintLayout innerLayout = (ConstraintLayout) bindings[1];
        this.mboundView1 = innerLayout;
        innerLayout.setTag(null);
        this.countText.setTag(null);
        // Marks this binding as the shimmer's container, so rebind requests from the shimmer are
        // routed through this binding.
        setContainedBinding(this.shimmer);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // variableId is not checked, so any object is cast to LessonGroupData. A value of another
        // type throws ClassCastException before any flag changes. A null is stored and later binds
        // empty texts and a count of 0.
        this.item = (LessonGroups.LessonGroupData) variable;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.item);
        requestRebind();
        return true;
    }

    @Override
    public final void executeBindings() {
        String title;
        int count;
        long dirtyFlags;
        String countString;
        String subtitle;
        boolean loading;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LessonGroups.LessonGroupData lessonGroupData = this.item;
        // Mask 6 means the item (0x2) or a full rebind (0x4). Bit 0x1 alone skips every text
        // update. Example: after setVariable(), the flags are 0x2, 0x2 & 6 != 0, so all four views refresh.
        if ((dirtyFlags & 6) != 0) {
            if (lessonGroupData != null) {
                title = lessonGroupData.getTitle();
                subtitle = lessonGroupData.getSubtitle();
                loading = lessonGroupData.isLoading();
                count = lessonGroupData.getCount();
            } else {
                // A null item still refreshes the views: the texts are cleared, loading is off and
                // the count reads "0".
                count = 0;
                subtitle = null;
                title = null;
                loading = false;
            }
            // The count becomes its decimal text. For example, 12 gives "12".
            countString = Integer.toString(count);
        } else {
            title = null;
            countString = null;
            subtitle = null;
            loading = false;
        }
        // Values are read first and written afterwards under the same mask, so when neither bit is
        // set the placeholder nulls above are never written to a view.
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.countText, countString);
            // The loading flag only reaches the shimmer's variable here; the shimmer applies it
            // when executeBindingsOn() runs it below.
            this.shimmer.setIsLoading(loading);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        // executeBindingsOn(shimmer) runs on every pass, even when none of this binding's bits were dirty.
        executeBindingsOn(this.shimmer);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The lock covers only this binding's own flags; the shimmer is queried after it is
            // released.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // When no flags are set here, the pending state comes from the shimmer.
        return this.shimmer.hasPendingBindings();
    }

    /**
     * Discards any other bits and keeps only the full-rebind bit. It also calls invalidateAll() on the
     * shimmer, which must already be assigned, before requestRebind().
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.shimmer.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 with field id 0 is handled, by setting bit 0x1. Returning true makes
        // the framework request a rebind, and false leaves the change ignored.
        if (localFieldId != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is not forwarded; both this binding and the shimmer are cleared.
        super.setLifecycleOwner(null);
        this.shimmer.setLifecycleOwner(null);
    }
}
