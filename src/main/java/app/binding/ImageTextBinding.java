/*
 * Gives typed access to an icon, a label and a subtext view, and holds an iconModel field; no
 * observable field slots are reserved.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import icon.IconAdapter;

public abstract class ImageTextBinding extends ViewDataBinding {

    public IconAdapter.Item iconModel;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView subtextView;

    @NonNull
    public final TextView textLabel;

    /**
     * Unlike the sibling classes, the binding component comes last here. The first TextView
     * becomes textLabel and the second becomes subtextView, so callers must keep this order.
     */
    public ImageTextBinding(View root, ImageView imageView, TextView textView, TextView textView2, DataBindingComponent bindingComponent) {
        super(bindingComponent, root, 0);
        this.textLabel = textView;
        this.iconView = imageView;
        this.subtextView = textView2;
    }
}
