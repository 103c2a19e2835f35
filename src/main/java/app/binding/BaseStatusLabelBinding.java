package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import statuslabel.StatusLabelItem;

/** The generated base of the status_label layout's binding: the label of an item's review state. */
public abstract class BaseStatusLabelBinding extends ViewDataBinding {
    @NonNull
    public final TextView label;

    @NonNull
    public final TextView lottie;

    protected StatusLabelItem mItem;

    protected BaseStatusLabelBinding(DataBindingComponent bindingComponent, View root, TextView label, TextView lottie) {
        super(bindingComponent, root, 0);
        this.label = label;
        this.lottie = lottie;
    }
}
