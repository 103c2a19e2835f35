package binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;

/** Binding of the app_rating include: the app's rating in the store; it binds nothing. */
public class AppRatingBinding extends DirtyFlagsBinding {
    public AppRatingBinding(DataBindingComponent bindingComponent, @NonNull View root) {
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
