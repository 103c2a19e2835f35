/*
 * Holds a single TextView bound to a SimpleTextViewModel set through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import grid.GridModels.SimpleTextViewModel;

public abstract class SimpleTextBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    @NonNull
    public final TextView textView;

    /**
     * Assigning this field directly does not request a rebind.
     */
    public SimpleTextViewModel viewModel;

    public SimpleTextBinding(DataBindingComponent _bindingComponent, View root
            , TextView textView
    ) {
        // Zero observable slots: no field here is watched for changes.
        super(_bindingComponent, root, 0);
        this.textView = textView;
    }

    public abstract void setViewModel(SimpleTextViewModel viewModel);

}
