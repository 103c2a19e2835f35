/*
 * Gives typed access to a row with top, middle and bottom dividers and a caption, and holds an
 * itemModel field. It observes no fields, and no setter for the model is declared here.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import row.RowItem;

public abstract class DividerRowBinding extends ViewDataBinding {

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final TextView caption;

    public RowItem itemModel;

    @NonNull
    public final View middleDivider;

    @NonNull
    public final View topDivider;

    public DividerRowBinding(DataBindingComponent bindingComponent, View rootView, View topDividerView, View middleDividerView, View bottomDividerView, TextView captionTextView) {
        super(bindingComponent, rootView, 0);
        this.topDivider = topDividerView;
        this.middleDivider = middleDividerView;
        this.bottomDivider = bottomDividerView;
        this.caption = captionTextView;
    }
}
