/*
 * Holds the three dot views of the chatbot's typing bubble for other code to use. It has no
 * variables, so its binding passes set nothing.
 */
package bindings;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;

/** Binding of item_chatbot_typing_message, a layout without variables: the typing bubble's three dots. */
public class TypingMessageBinding extends DirtyFlagsBinding {
    @NonNull
    public final View dot1;

    @NonNull
    public final View dot2;

    @NonNull
    public final View dot3;

    public TypingMessageBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: slot 0 is not kept, and slots 1 to 3 become the dots in order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private TypingMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 1);
        this.dot1 = (View) bindings[1];
        this.dot2 = (View) bindings[2];
        this.dot3 = (View) bindings[3];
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
