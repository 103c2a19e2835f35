/*
 * Switches a content layout and a shimmer layout from one nullable loading flag. setLoading stores
 * the flag, marks bit 1 and requests a rebind; invalidateAll marks bit 2. executeBindings takes
 * and clears the bits under the lock, then passes the unboxed flag to both adapters when either
 * bit is set. Variables cannot be set by id, because setVariable accepts none.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belriria.student.BR;
import com.facebook.shimmer.ShimmerFrameLayout;

import adapters.BindingAdapters;

public final class ShimmerBinding extends BaseShimmerBinding {

    private long mDirtyFlags;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public ShimmerBinding(DataBindingComponent bindingComponent, @NonNull View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 2, sIncludes, sViewsWithIds));
    }

    private ShimmerBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(
            bindingComponent,
            rootView,
            (ConstraintLayout) bindings[0],
            (ShimmerFrameLayout) bindings[1]
        );
        // Starts at -1 so a pending check made before invalidateAll below returns true.
        this.mDirtyFlags = -1L;
        this.contentLayout.setTag(null);
        this.shimmerLayout.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setLoading(Boolean loading) {
        this.loading = loading;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Listeners on the loading property are notified before the rebind is queued.
        notifyPropertyChanged(BR.loading);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        Boolean loading;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        loading = this.loading;
        boolean isLoading = false;
        // Mask 3 covers both the setLoading bit and the full-invalidation bit. safeUnbox turns
        // null into false, so setLoading(null) followed by a pass sends false to both adapters.
        if ((dirtyFlags & 3L) != 0L) {
            isLoading = ViewDataBinding.safeUnbox(loading);
        }
        // Both views receive the same value in the same pass, so they change together.
        if ((dirtyFlags & 3L) != 0L) {
            BindingAdapters.setVisible(this.contentLayout, isLoading);
            BindingAdapters.setShimmering(this.shimmerLayout, isLoading);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
