package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import expression.list.ExpressionListItem;

/**
 * Base of the item_expression binding, as the data-binding generator writes it: an expression
 * row's text, its translation, its background and its favourite button. ExpressionItemBinding is
 * its implementation.
 */
public abstract class ExpressionItemBindingBase extends ViewDataBinding {
    public final TextView expressionText;
    public final ImageButton favouriteButton;
    public final View backgroundView;
    public final TextView translatedExpressionText;

    protected ExpressionListItem.ExpressionItem expressionItem;

    protected ExpressionItemBindingBase(DataBindingComponent component, View root, TextView expressionText,
            ImageButton favouriteButton, View backgroundView, TextView translatedExpressionText) {
        super(component, root, 0);
        this.expressionText = expressionText;
        this.favouriteButton = favouriteButton;
        this.backgroundView = backgroundView;
        this.translatedExpressionText = translatedExpressionText;
    }

    public ExpressionListItem.ExpressionItem getExpressionItem() {
        return expressionItem;
    }
}
