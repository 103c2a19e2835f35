/*
 * Abstract base for the blanks exercise screen. It holds the layout's views and the bindings of
 * its two included layouts, the audio player and the user input. It also holds the two layout
 * variables, the exercise's BlanksViewModel and the lesson's shared view model. The implementing
 * class supplies the setters and the update logic. inflate creates a binding for fragment_blanks
 * by its layout id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import blanks.BlanksViewModel;
import com.belriria.student.R;
import com.belriria.student.feature.dashboard.learning.exercise.common.gap_in_text.GapTextView;
import lesson.shared.LessonSharedViewModel;

/**
 * Base of the fragment_blanks binding, as the data-binding generator writes it: the instructions,
 * the recording's player, the text with its gaps, the answer input bar shown while a gap is
 * typed into, and the explanation shown while none is. BlanksExerciseBinding is its
 * implementation.
 */
public abstract class BaseBlanksExerciseBinding extends ViewDataBinding {

    /**
     * The binding of the included audio player, with its own play button, seekbar and slow-audio
     * switch.
     */
    @NonNull
    public final AudioPlayerViewBinding audioPlayer;

    @NonNull
    public final FrameLayout audioPlayerContainer;

    @NonNull
    public final View explanationView;

    @NonNull
    public final ConstraintLayout gapLayout;

    @NonNull
    public final GapTextView gapTextView;

    @NonNull
    public final FrameLayout userInputContainer;

    @NonNull
    public final TextView instructions;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The binding of the included answer input bar, inside userInputContainer.
     */
    @NonNull
    public final UserInputViewBinding userInput;

    /**
     * Written by the implementation's setExercise and null until it is set.
     */
    @Nullable
    protected BlanksViewModel exercise;

    /**
     * Written by setSharedViewModel and null until it is set.
     */
    @Nullable
    protected LessonSharedViewModel sharedViewModel;

    protected BaseBlanksExerciseBinding(DataBindingComponent bindingComponent, View root, AudioPlayerViewBinding audioPlayer,
            FrameLayout audioPlayerContainer, View explanationView, ConstraintLayout gapLayout, GapTextView gapTextView,
            FrameLayout userInputContainer, TextView instructions, ConstraintLayout rootLayout, UserInputViewBinding userInput) {
        // Six observable local fields are reserved for the implementation to register.
        super(bindingComponent, root, 6);
        this.audioPlayer = audioPlayer;
        this.audioPlayerContainer = audioPlayerContainer;
        this.explanationView = explanationView;
        this.gapLayout = gapLayout;
        this.gapTextView = gapTextView;
        this.userInputContainer = userInputContainer;
        this.instructions = instructions;
        this.rootLayout = rootLayout;
        this.userInput = userInput;
    }

    public abstract void setExercise(@Nullable BlanksViewModel exercise);

    public abstract void setSharedViewModel(@Nullable LessonSharedViewModel sharedViewModel);

    @NonNull
    public static BaseBlanksExerciseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the binding class generated for fragment_blanks, and that object
        // is returned under this base type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_blanks, root, attachToRoot);
    }
}
