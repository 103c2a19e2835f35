/*
 * Gives typed access to a choice row: a container, a label and two included loading-button
 * bindings. It also holds an answer item and a choice item, which concrete subclasses receive
 * through the two abstract setters.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import answer.AnswerItem;
import choice.ChoiceItem;

public abstract class ChoiceBinding extends ViewDataBinding {

    public AnswerItem answerItem;

    public ChoiceItem choiceItem;

    @NonNull
    public final View container;

    @NonNull
    public final LoadingButtonBinding firstButton;

    @NonNull
    public final TextView label;

    @NonNull
    public final LoadingButtonBinding secondButton;

    public ChoiceBinding(DataBindingComponent bindingComponent, View rootView, View viewContainer, LoadingButtonBinding firstButtonBinding, TextView labelView, LoadingButtonBinding secondButtonBinding) {
        // Four observable field slots are reserved, so a subclass can register up to four observed
        // objects under local ids 0 to 3.
        super(bindingComponent, rootView, 4);
        this.container = viewContainer;
        this.firstButton = firstButtonBinding;
        this.label = labelView;
        this.secondButton = secondButtonBinding;
    }

    public abstract void setAnswerItem(AnswerItem answerItem);

    public abstract void setChoiceItem(ChoiceItem choiceItem);
}
