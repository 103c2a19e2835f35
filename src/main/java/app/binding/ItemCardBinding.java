/*
 * Gives typed access to a card's layout, divider and title view. The card model reaches the
 * concrete subclass through setCardModel, and because no observable field slots are reserved,
 * nothing here is watched for changes.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import card.CardModel;

public abstract class ItemCardBinding extends ViewDataBinding {

    public CardModel cardModel;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView titleLabel;

    public ItemCardBinding(DataBindingComponent bindingComponent, View rootView, ConstraintLayout constraintLayout, View viewDivider, TextView titleTextView) {
        super(bindingComponent, rootView, 0);
        this.cardLayout = constraintLayout;
        this.divider = viewDivider;
        this.titleLabel = titleTextView;
    }

    public abstract void setCardModel(CardModel cardModel);
}
