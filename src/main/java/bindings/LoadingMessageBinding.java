/*
 * Holds the Lottie animation view of the chatbot's loading message for other code to drive. With
 * no variables, its passes set nothing.
 */
package bindings;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import app.binding.DirtyFlagsBinding;
import com.airbnb.lottie.LottieAnimationView;

/** Binding of item_chatbot_loading_message, a layout without variables: the loading animation. */
public class LoadingMessageBinding extends DirtyFlagsBinding {
    @NonNull
    public final LottieAnimationView animation;

    public LoadingMessageBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private LoadingMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 1);
        // Of the two mapped slots, slot 1 is the animation and slot 0 is not kept.
        this.animation = (LottieAnimationView) bindings[1];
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
