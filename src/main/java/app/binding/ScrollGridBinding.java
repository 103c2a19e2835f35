/*
 * Holds a horizontally scrolling grid, a GridLayout together with its HorizontalScrollView, bound
 * to a ScrollGridViewModel set through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import grid.GridModels.ScrollGridViewModel;

public abstract class ScrollGridBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    @NonNull
    public final GridLayout gridView;

    @NonNull
    public final HorizontalScrollView scrollView;

    /**
     * Assigning this field directly does not request a rebind.
     */
    public ScrollGridViewModel viewModel;

    public ScrollGridBinding(DataBindingComponent _bindingComponent, View root
            , GridLayout gridView,HorizontalScrollView scrollView) {
        // Zero observable slots: no field of this binding is watched for changes.
        super(_bindingComponent, root, 0);
        this.gridView = gridView;
        this.scrollView = scrollView;
    }

    public abstract void setViewModel(ScrollGridViewModel viewModel);

}
