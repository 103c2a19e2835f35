package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of the drag_handle include: the handle a bottom sheet is dragged by; it binds nothing. */
public class DragHandleBinding extends DirtyFlagsBinding {
    public DragHandleBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, 0x1);
        mapBindings(bindingComponent, root, 1, null, null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        takeDirtyFlags();
    }
}
