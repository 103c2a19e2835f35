/*
 * Holds a primary button: a title text view and an included loading-button binding, driven by a
 * PrimaryButtonViewModel set through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import primary.PrimaryButtonViewModel;

public abstract class PrimaryButtonBinding extends ViewDataBinding {

    @NonNull
    public final LoadingButtonBinding loadingButton;

    @NonNull
    public final TextView titleView;

    public PrimaryButtonViewModel viewModel;

    public PrimaryButtonBinding(DataBindingComponent _bindingComponent, View root
            , LoadingButtonBinding loadingButton,TextView titleView) {
        // Three observable slots; the implementation registers the title and button-text flows in
        // slots 1 and 2.
        super(_bindingComponent, root, 3);
        this.loadingButton = loadingButton;
        this.titleView = titleView;
    }

    public abstract void setViewModel(PrimaryButtonViewModel viewModel);

}
