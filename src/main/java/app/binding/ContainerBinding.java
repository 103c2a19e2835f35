/*
 * Binds a layout in which the root ConstraintLayout is the only tracked view and no variables are
 * held, so a binding pass only clears the dirty flag that invalidateAll() sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class ContainerBinding extends ContainerBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags;

    public ContainerBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        // One binding slot is requested (index 0, the root), with no included layouts and no views
        // mapped by id.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
    }

    private ContainerBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        // Clearing the tag drops the layout marker that mapBindings read; setRootTag then stores
        // this binding on the root view.
        constraintLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // Every variable id is reported as accepted, yet nothing is stored, marked dirty or
        // rebound.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // There are no views to update, so the pass only resets the flags that
            // hasPendingBindings() reads.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
