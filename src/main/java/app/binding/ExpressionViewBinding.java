/*
 * Holds the views of an expression card: title and expression text views, a divider, a frame, and
 * two nested bindings for a favourite control and an audio player. It also holds the expression
 * view model, set through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import expression.viewmodel.ExpressionViewModel;

public abstract class ExpressionViewBinding extends ViewDataBinding {

    @NonNull
    public final AudioPlayerViewBinding audioView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ExpressionFavouriteBinding favouriteView;

    @NonNull
    public final FrameLayout frameView;

    @NonNull
    public final TextView expressionView;

    @NonNull
    public final TextView titleView;

    /**
     * Assigning this field directly does not request a rebind; the setter is what marks it dirty.
     */
    public ExpressionViewModel viewModel;

    public ExpressionViewBinding(DataBindingComponent _bindingComponent, View root
        , FrameLayout frameView, AudioPlayerViewBinding audioView, TextView expressionView,
        ExpressionFavouriteBinding favouriteView, View dividerView, TextView titleView  ) {
        // Three observable slots, matching local field ids 0 to 2 handled in the implementation's
        // onFieldChange.
        super(_bindingComponent, root, 3);
        this.frameView = frameView;
        this.audioView = audioView;
        this.expressionView = expressionView;
        this.favouriteView = favouriteView;
        this.dividerView = dividerView;
        this.titleView = titleView;
    }

    public abstract void setViewModel(ExpressionViewModel viewModel);

}
