/*
 * Holds the label of one chatbot help entry for other code to fill. With no variables, its binding
 * passes set nothing.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;

/** Binding of item_chatbot_help_link, a layout without variables: a help text of the chatbot's help list. */
public class HelpLinkBinding extends DirtyFlagsBinding {
    @NonNull
    public final TextView helpLabel;

    public HelpLinkBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private HelpLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 1);
        // Of the two mapped slots, only slot 1 is kept.
        this.helpLabel = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so every call returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the dirty flags and sets no view.
        takeDirtyFlags();
    }
}
