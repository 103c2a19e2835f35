package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.belriria.student.BR;

/**
 * The shimmer placeholders' bindings (hud_shimmer, learn_tabs_shimmer, item_lesson_group_shimmer):
 * the root shimmer shows while its content loads and is gone once loaded.
 */
public abstract class LoadingShimmerBinding extends DirtyFlagsBinding {
    private Boolean mLoading;

    // Dirty flags: 0x1 loading, 0x2 all.

    protected LoadingShimmerBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, 0x2);
        mapBindings(bindingComponent, root, 1, null, null);
        setRootTag(root);
        invalidateAll();
    }

    public void setLoading(Boolean loading) {
        mLoading = loading;
        changed(0x1, BR.loading);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.loading) return false;
        setLoading((Boolean) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        if ((takeDirtyFlags() & 0x3) != 0) {
            getRoot().setVisibility(safeUnbox(mLoading) ? View.VISIBLE : View.GONE);
        }
    }
}
