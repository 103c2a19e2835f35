package app.binding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The dirty-flag bookkeeping that the data-binding generator writes into every binding class, once
 * for the app's hand-written bindings: each bound value has a flag bit, and {@code allFlags} marks a full
 * rebind.
 */
public abstract class DirtyFlagsBinding extends ViewDataBinding {
    private final long allFlags;
    private long mDirtyFlags = -1;

    protected DirtyFlagsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, long allFlags) {
        super(bindingComponent, root, localFieldCount);
        this.allFlags = allFlags;
    }

    protected void setDirty(long flag) {
        synchronized (this) {
            mDirtyFlags |= flag;
        }
    }

    /** Marks a variable's flag, tells its observers and schedules a rebind. */
    protected void changed(long flag, int variableId) {
        setDirty(flag);
        notifyPropertyChanged(variableId);
        requestRebind();
    }

    /** The flags to bind now, cleared for the next pass. */
    protected long takeDirtyFlags() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            return dirtyFlags;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = allFlags;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
