/*
 * Holds the views of a learner's chat message: the bubble, the label, the action icon and the
 * avatar. It defines no variables, so setVariable refuses every id and a binding pass sets
 * nothing.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;

/**
 * Binding of item_chatbot_user_message, a layout without variables: the learner's message bubble
 * with its label and action icon, and the learner's avatar. MessageItemBinder fills it.
 */
public class UserMessageBinding extends DirtyFlagsBinding {
    @NonNull
    public final View messageBubble;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView actionView;

    @NonNull
    public final ImageView avatar;

    public UserMessageBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are mapped: slot 0 is not kept, and slots 1 to 4 fill the fields in the order
        // they are declared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private UserMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 1);
        this.messageBubble = (View) bindings[1];
        this.label = (TextView) bindings[2];
        this.actionView = (ImageView) bindings[3];
        this.avatar = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the dirty flags and sets no view.
        takeDirtyFlags();
    }
}
