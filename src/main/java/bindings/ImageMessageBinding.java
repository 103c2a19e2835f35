/*
 * Holds the avatar and a nested image_with_shimmer binding for a chatbot picture message. Its own
 * passes set nothing but run the nested binding's pending work.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.binding.DirtyFlagsBinding;
import app.binding.ImageWithShimmerBinding;
import com.belriria.student.R;

/**
 * Binding of item_chatbot_image_message, a layout without variables: the bot's avatar and its
 * picture in the image_with_shimmer include.
 */
public class ImageMessageBinding extends DirtyFlagsBinding {
    /**
     * Describes the layout's one include, so mapBindings builds a binding for it instead of
     * returning a plain view. Size 3 matches the three slots that mapBindings fills.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);

    static {
        // In the layout at index 0, the include sits in slot 2 and uses layout image_with_shimmer.
        sIncludes.setIncludes(0, new String[]{"image_with_shimmer"}, new int[]{2}, new int[]{R.layout.image_with_shimmer});
    }

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ImageWithShimmerBinding imageWithShimmer;

    public ImageMessageBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, null));
    }

    private ImageMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, 1);
        this.avatar = (ImageView) bindings[1];
        this.imageWithShimmer = (ImageWithShimmerBinding) bindings[2];
        // Registers the include as a child of this binding.
        setContainedBinding(this.imageWithShimmer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        takeDirtyFlags();
        // The nested binding keeps its own dirty state, so it is run here on each pass.
        executeBindingsOn(imageWithShimmer);
    }
}
