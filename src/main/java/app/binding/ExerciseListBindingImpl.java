/*
 * Binds an odd-one-out exercise and the shared lesson view model to the list screen. The setters
 * and the StateFlow change callbacks set bits in mDirtyFlags and request a rebind. executeBindings
 * then takes those bits, re-reads only the flows they concern, re-registers those flows so new
 * emissions reach onFieldChange, and writes to the empty view and the instructions view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.recyclerview.widget.RecyclerView;

import com.belriria.student.R;
import com.belriria.student.model.learning.exercise.OddOneOutExercise;

import adapters.BindingAdapters;
import exercise.BaseExerciseViewModel;
import kotlinx.coroutines.flow.StateFlow;
import lesson.shared.LessonSharedViewModel;
import oddoneout.OddOneOutViewModel;
import option.ExerciseOption;
import result.ExerciseResult;

public final class ExerciseListBindingImpl extends ExerciseListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Pending-change bits: 1 result flow emitted, 2 exercise flow emitted, 4 exercise set, 8 view
     * model set, 16 full rebind requested by invalidateAll.
     */
    private long mDirtyFlags;

    public ExerciseListBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four entries: 0 root layout, 1 instructions view, 2 the view with id
        // content_view, 3 the recycler view, using the id table built in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ExerciseListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindingObjects) {
        super(bindingComponent, root, (RecyclerView) bindingObjects[3], (View) bindingObjects[2], (TextView) bindingObjects[1]);
        this.mDirtyFlags = -1L;
        this.instructionsView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindingObjects[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void setViewModel(LessonSharedViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(43);
        requestRebind();
    }

    @Override
    public final void setExercise(OddOneOutViewModel exercise) {
        this.exercise = exercise;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.content_view, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any earlier bits are dropped; that is harmless
            // because bit 16 alone selects every block in executeBindings.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the result flow and 1 is the exercise flow, matching the slots passed
        // to updateStateFlowRegistration. Only fieldId 0 marks a bit; any other change returns
        // false.
        if (localFieldId != 0) {
            if (localFieldId == 1 && fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            }
            return false;
        }
        return onChangeFeedbackState(fieldId);
    }

    public final boolean onChangeFeedbackState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String instructions = null;
        ExerciseResult<ExerciseOption> feedbackStateValue = null;
        BaseExerciseViewModel<?, ?> exerciseViewModel = this.exercise;
        OddOneOutExercise exerciseValue = null;
        LessonSharedViewModel viewModel = this.viewModel;

        StateFlow exerciseState = null;
        // 0x1e is bits 2, 4, 8 and 16. After setExercise the flags are 4, and 4 & 0x1e is nonzero,
        // so the exercise flow is fetched again; 4 & 0x19 is zero, so the result view is left as
        // it is.
        if ((dirtyFlags & (0x1eL)) != 0) {
            if (exerciseViewModel != null) {
                exerciseState = exerciseViewModel.getExercise();
            }

            // This is called even when the flow is null, so a replaced or cleared exercise stops
            // feeding slot 1.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, exerciseState);

            if (exerciseState != null) {
                exerciseValue = (OddOneOutExercise) exerciseState.getValue();
            }

            if (exerciseValue != null) {
                instructions = exerciseValue.getInstructions();
            }
        }

        StateFlow<ExerciseResult<ExerciseOption>> feedbackState = null;
        if ((dirtyFlags & (0x1fL)) != 0) {
            // 0x19 is bits 1, 8 and 16: a result emission, a new view model, or a full rebind.
            if ((dirtyFlags & (0x19L)) != 0) {
                if (viewModel != null) {
                    feedbackState = viewModel.getExerciseResult();
                }

                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, feedbackState);

                if (feedbackState != null) {
                    feedbackStateValue = feedbackState.getValue();
                }
            }
        }
        if ((dirtyFlags & (0x19L)) != 0) {
            BindingAdapters.bindExerciseResult(this.emptyView, feedbackStateValue);
        }
        if ((dirtyFlags & (0x1eL)) != 0) {
            // The view model is passed along with the instructions, which is why bit 8 is part of
            // this block's mask.
            BindingAdapters.bindInstructions(this.instructionsView, instructions, viewModel);
        }
        }
    }
