package app.binding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of one of the option grid's first four options (OptionGridBinding holds them). */
public abstract class OptionItemBinding extends ViewDataBinding {

    protected OptionItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
