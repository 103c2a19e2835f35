/*
 * Holds an item row with an included image-with-shimmer binding and title, subtitle and value text
 * views, bound to an ImageTextItem through the public item field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import chatbot.messages.ImageTextItem;

public abstract class ImageShimmerTextBinding extends ViewDataBinding {

    @NonNull
    public final ImageWithShimmerBinding imageView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView valueView;

    /**
     * No setter is declared here; the implementation assigns this field in setVariable.
     */
    public ImageTextItem item;

    public ImageShimmerTextBinding(DataBindingComponent _bindingComponent, View root
            , ImageWithShimmerBinding imageView,TextView titleView,TextView subtitleView,TextView valueView) {
        // One observable slot; the implementation's onFieldChange handles only local field 0.
        super(_bindingComponent, root, 1);
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
    }

}
