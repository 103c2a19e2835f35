/*
 * Holds the three views of an item layout (an image, a label and their ConstraintLayout container)
 * plus a public SkillItem slot for subclasses to bind. Passing 0 to the superclass declares no
 * observable local fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.userprogress.SkillItem;

public abstract class ItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView label;
    /**
     * A plain public field with no setter: assigning it marks nothing dirty and schedules no
     * rebind.
     */
    public SkillItem footerBinding;

    public ItemBaseBinding(DataBindingComponent bindingComponent, View view, ImageView imageView, ConstraintLayout constraintLayout, TextView textView) {
        super(bindingComponent, view, 0);
        this.imageView = imageView;
        this.container = constraintLayout;
        this.label = textView;
    }
}
