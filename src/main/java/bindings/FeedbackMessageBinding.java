/*
 * Holds the five views of a chatbot feedback message for other code to fill. It has no variables,
 * so its binding passes set nothing on screen.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;

/**
 * Binding of item_chatbot_feedback_message, a layout without variables: the feedback on the
 * learner's message (its bubble with icon and label) and the indicator that opens it.
 */
public class FeedbackMessageBinding extends DirtyFlagsBinding {
    @NonNull
    public final View feedbackContainer;

    @NonNull
    public final View messageBubble;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    @NonNull
    public final View messageFeedbackIndicator;

    public FeedbackMessageBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the layout's five views as an array. The private constructor takes
        // them from that array so the view fields can stay final.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private FeedbackMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 1);
        // Slots 0 to 4 fill the five fields in the order they are declared.
        this.feedbackContainer = (View) bindings[0];
        this.messageBubble = (View) bindings[1];
        this.icon = (ImageView) bindings[2];
        this.label = (TextView) bindings[3];
        this.messageFeedbackIndicator = (View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id returns false, since the layout declares no variable.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the dirty flags and sets no view.
        takeDirtyFlags();
    }
}
