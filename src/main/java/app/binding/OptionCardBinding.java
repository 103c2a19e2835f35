package app.binding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of one of the option grid's last five options, shown as cards (OptionGridBinding holds them). */
public abstract class OptionCardBinding extends ViewDataBinding {

    protected OptionCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
