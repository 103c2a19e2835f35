/*
 * Holds the views of the answer input bar and the view model they are bound to, and leaves all
 * binding logic to a subclass. The constructor only stores the views that the subclass passes in.
 * getViewModel returns whatever the subclass has stored in mViewModel, which is null until then.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.userinput.InputViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.belriria.student.feature.user_input.SelectionAwareEditText;

/**
 * Base of the user_input_view binding (the answer input bar), as the data-binding generator writes
 * it; ChatInputBinding is its implementation.
 */
public abstract class UserInputViewBinding extends ViewDataBinding {

    /** The clear button, shown while there is text. */
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageButton speakingButton;

    @NonNull
    public final View specialCharactersDivider;

    @NonNull
    public final LottieAnimationView loadingView;

    @NonNull
    public final ImageButton submitView;

    /** The upper/lower-case toggle of the special characters. */
    @NonNull
    public final ImageView micButton;

    /** The special-character row. */
    @NonNull
    public final LinearLayout iconView;

    @NonNull
    public final RecyclerView specialCharactersList;

    @NonNull
    public final SelectionAwareEditText inputEditText;

    /**
     * Protected so that the subclass's setter can store it; null until set.
     */
    @Nullable
    protected InputViewModel mViewModel;

    protected UserInputViewBinding(DataBindingComponent bindingComponent, View root, FrameLayout frameLayout,
            ImageButton speakingButton, View specialCharactersDivider, LottieAnimationView loadingView,
            ImageButton submitView, ImageView micButton, LinearLayout iconView,
            RecyclerView specialCharactersList, SelectionAwareEditText inputEditText) {
        // Reserves nine local slots for the observable fields that the subclass registers.
        super(bindingComponent, root, 9);
        this.frameLayout = frameLayout;
        this.speakingButton = speakingButton;
        this.specialCharactersDivider = specialCharactersDivider;
        this.loadingView = loadingView;
        this.submitView = submitView;
        this.micButton = micButton;
        this.iconView = iconView;
        this.specialCharactersList = specialCharactersList;
        this.inputEditText = inputEditText;
    }

    /**
     * The annotation allows null, so the model can be cleared; the subclass decides how the views
     * follow the new value.
     */
    public abstract void setViewModel(@Nullable InputViewModel viewModel);

    @Nullable
    public InputViewModel getViewModel() {
        return mViewModel;
    }
}
