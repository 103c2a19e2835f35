package app.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/** Binding of an included layout that binds nothing (the drag handle, the app rating, the sales cards' cards). */
public class PlainIncludeBinding extends DirtyFlagsBinding {
    public PlainIncludeBinding(DataBindingComponent bindingComponent, @NonNull View root) {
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
