package app.binding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The generated base of the container layout's binding: a plain root that binds nothing. */
public abstract class ContainerBindingBase extends ViewDataBinding {
    protected ContainerBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
