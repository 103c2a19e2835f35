/*
 * Reads the current exercise from the player view model's exercise flow to fill the question and
 * instructions texts, and the shared view model's result flow to feed the result view through a
 * binding adapter. executeBindings() snapshots and clears the flags first, then reads only the
 * flows whose bits are set. Both flows are registered as local fields (0 and 2), so their
 * emissions return through onFieldChange() and set only the bit of their own branch. The included
 * player binding is contained: invalidation, pending checks, the lifecycle owner and execution are
 * all passed on to it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.belriria.student.R;
import com.belriria.student.model.learning.exercise.ElviRenExercise;

import androidx.databinding.adapters.TextViewBindingAdapter;
import adapters.BindingAdapters;
import result.ExerciseResult;
import exercise.BaseExerciseViewModel;
import kotlinx.coroutines.flow.StateFlow;
import lesson.shared.LessonSharedViewModel;
import option.ExerciseOption;
import elviren.viewmodel.ElviRenViewModel;

/**
 * Binds a ElviRenViewModel and a LessonSharedViewModel into the question, instructions and
 * result views and an included player. Dirty bits: 0x1, 0x2 and 0x4 are local fields 0 to 2, 0x8
 * is the player view model, 0x10 is the shared view model, 0x20 is a full rebind.
 */
public final class YouTubeExerciseBinding extends YouTubeExerciseBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags;

    static {
        // There are nine slots: 0 is the root, 1 and 3 the two texts, and 2 the player container
        // holding the player included at 5. Slots 4, 6, 7 and 8 are views found by id.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(2, new String[]{"youtube_player_view"}, new int[]{5}, new int[]{R.layout.youtube_player_view});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.container, 4);
        sparseIntArray.put(R.id.youtubeExerciseDivider, 6);
        sparseIntArray.put(R.id.answers_constraint, 7);
        sparseIntArray.put(R.id.exercise_list, 8);
    }

    public YouTubeExerciseBinding(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private YouTubeExerciseBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Of the id-mapped views, slots 8 and 4 reach the superclass; slots 6 and 7 are located
        // but kept nowhere.
        super(bindingComponent, view, (RecyclerView) bindings[8], (View) bindings[4], (TextView) bindings[1], (TextView) bindings[3], (FrameLayout) bindings[2], (YoutubePlayerViewBinding) bindings[5]);
        // All bits are set here until invalidateAll() replaces them with 0x20.
        this.mDirtyFlags = -1L;
        this.instructionsText.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        this.questionText.setTag(null);
        // Instead of having its tag cleared like the other bound views, the player container is
        // given the tag "sticky".
        this.playerContainer.setTag("sticky");
        setContainedBinding(this.playerBinding);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The generic setter accepts no variable, so the two view models are set through their own
        // setters.
        return false;
    }

    @Override
    public final void setSharedViewModel(LessonSharedViewModel lessonSharedViewModel) {
        // Bit 0x10 is in the result mask 0x34 but not in the text mask 0x29, so a new shared view
        // model re-reads only the result.
        this.sharedViewModel = lessonSharedViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(43);
        requestRebind();
    }

    @Override
    public final void setPlayerViewModel(ElviRenViewModel elviRenViewModel) {
        // Bit 0x8 is in 0x29 only, so a new player view model refreshes the texts but not the
        // result.
        this.playerViewModel = elviRenViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    /**
     * Local field 0 is the exercise flow, so an emission sets 0x1, which the text mask 0x29
     * includes.
     */
    public final boolean onFlagOneChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Local field 1 gets no registration in executeBindings(), and 0x2 is in neither mask tested
     * there.
     */
    public final boolean onFlagTwoChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        ExerciseResult<ExerciseOption> exerciseResult;
        String instructions;
        String question;
        long dirtyFlags;
        StateFlow exercise;
        StateFlow<ExerciseResult<ExerciseOption>> result;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Each view model is read once into a local, so a single pass uses one reference for each
        // of them.
        BaseExerciseViewModel<?, ?> baseViewModel = this.playerViewModel;
        LessonSharedViewModel lessonSharedViewModel = this.sharedViewModel;
        // 0x29 means a full rebind (0x20), a new player view model (0x8) or an exercise emission
        // through local field 0 (0x1).
        if ((dirtyFlags & 0x29) != 0) {
            if (baseViewModel != null) {
                exercise = baseViewModel.getExercise();
            } else {
                exercise = null;
            }
            // Registers the exercise flow, or null when no player view model is bound, under local
            // field 0 in place of any earlier registration.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, exercise);
            // The cast assumes the flow holds a ElviRenExercise, and any other value type
            // throws ClassCastException. A null value leaves both texts null.
            ElviRenExercise value = exercise != null ? (ElviRenExercise) exercise.getValue() : null;
            if (value != null) {
                question = value.getQuestion();
                instructions = value.getInstructions();
            } else {
                instructions = null;
                question = null;
            }
        } else {
            instructions = null;
            question = null;
        }
        // 0x34 means a full rebind, the shared view model, or local field 2 (the result flow).
        // Example: a result emission sets 0x4 through onFieldChange(2, …, 0). Then 0x4 & 0x34 != 0 refreshes
        // the result view, while 0x4 & 0x29 == 0 leaves the texts alone.
        if ((dirtyFlags & 0x34) != 0) {
            if (lessonSharedViewModel != null) {
                result = lessonSharedViewModel.getExerciseResult();
            } else {
                result = null;
            }
            // Local field 2 carries the result flow. A null shared view model registers null and
            // hands a null result to the adapter.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, result);
            if (result != null) {
                exerciseResult = result.getValue();
            } else {
                exerciseResult = null;
            }
        } else {
            exerciseResult = null;
        }
        if ((dirtyFlags & 0x34) != 0) {
            BindingAdapters.bindExerciseResult(this.resultView, exerciseResult);
        }
        if ((dirtyFlags & 0x29) != 0) {
            TextViewBindingAdapter.setText(this.instructionsText, instructions);
            TextViewBindingAdapter.setText(this.questionText, question);
        }
        // The player gets executeBindingsOn() on every pass, whichever bits were set.
        executeBindingsOn(this.playerBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Pending flags here or in the player make the whole binding pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.playerBinding.hasPendingBindings();
    }

    /**
     * Keeps only the full-rebind bit and calls invalidateAll() on the player before requestRebind().
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x20L;
        }
        this.playerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local fields 0 to 2 map to bits 0x1, 0x2 and 0x4. Any other local field, or a non-zero
        // field id, returns false and requests no rebind.
        if (localFieldId == 0) {
            return onFlagOneChanged(fieldId);
        }
        if (localFieldId == 1) {
            return onFlagTwoChanged(fieldId);
        }
        if (localFieldId != 2 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Flow registrations only collect while a lifecycle owner is set, so the player receives
        // the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.playerBinding.setLifecycleOwner(lifecycleOwner);
    }
}
