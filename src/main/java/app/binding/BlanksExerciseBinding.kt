package app.binding

import adapters.BindingAdapters
import android.text.method.LinkMovementMethod
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import blanks.BlanksViewModel
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.common.gap_in_text.GapTextView
import com.belriria.student.model.learning.exercise.Audio
import exercise.GapsEvaluation
import androidx.databinding.adapters.TextViewBindingAdapter
import lesson.shared.LessonSharedViewModel
import result.ExerciseResult

/**
 * Binds a fill-in-the-blanks exercise. Four view-model flows drive the instructions, gap text,
 * audio player and input area. audioPlayer and userInput are included bindings.
 */
public class BlanksExerciseBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : BaseBlanksExerciseBinding(
    bindingComponent,
    root,
    bindings[7] as AudioPlayerViewBinding?,
    bindings[2] as FrameLayout?,
    bindings[6] as View?,
    bindings[4] as ConstraintLayout?,
    bindings[3] as GapTextView?,
    bindings[5] as FrameLayout?,
    bindings[1] as TextView?,
    bindings[0] as ConstraintLayout?,
    bindings[8] as UserInputViewBinding?
) {
  // Dirty bits: 0x1 exercise, 0x2 audio player, 0x4 gap text, 0x8 exercise state,
  // 0x10 user input, 0x20 active gap index, 0x80 view model, 0x100 initial binding.
  private var mDirtyFlags: Long = -1L

  public constructor(bindingComponent: DataBindingComponent?, root: View) :
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11,
      sIncludes, sViewsWithIds))

  init {
    setContainedBinding(audioPlayer)
    this.audioPlayerContainer.setTag("sticky")
    this.gapLayout.setTag(null)
    this.gapTextView.setTag(null)
    this.userInputContainer.setTag(null)
    this.instructions.setTag(null)
    this.rootLayout.setTag(null)
    setContainedBinding(userInput)
    setRootTag(root)
    invalidateAll()
  }

  public override fun setVariable(variableId: Int, o: Any?): Boolean {
    return false
  }

  /**
   * This is only stored. It sets no dirty bit and sends no notification, and executeBindings() never reads it.
   */
  public override fun setSharedViewModel(sharedViewModel: LessonSharedViewModel?) {
    this.sharedViewModel = sharedViewModel
  }

  /**
   * 0x80 is in every mask in executeBindings(), so a new view model re-registers all four flows and redraws
   * every section.
   */
  public override fun setExercise(exercise: BlanksViewModel?) {
    this.exercise = exercise
    synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x80L
    }
    notifyPropertyChanged(59)
    requestRebind()
  }

  public fun onChangeAudioPlayer(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        return true
    }
    return false
  }

  public fun onChangeUserInput(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        return true
    }
    return false
  }

  public fun onChangeExerciseState(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        return true
    }
    return false
  }

  public fun onChangeExercise(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        return true
    }
    return false
  }

  public fun onChangeGapText(fieldId: Int): Boolean {
    if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        return true
    }
    return false
  }

  public override fun executeBindings() {
    val dirtyFlags: Long = synchronized(this) {
        val flags = mDirtyFlags
        mDirtyFlags = 0L
        flags
    }
    val exercise: BlanksViewModel? = this.exercise
    var audio: Audio? = null
    var instructionsText: String? = null
    var gapText: CharSequence? = null
    var exerciseState: ExerciseResult<GapsEvaluation>? = null
    var activeGapIndex: Long? = null
    // 0x1ad is the union of the exercise mask (0x181), the gap-text mask (0x184) and the
    // state-or-gap mask (0x1a8). Audio-player (0x2) and user-input (0x10) changes skip every flow
    // read.
    if ((dirtyFlags and 0x1adL) != 0L) {
        if ((dirtyFlags and 0x181L) != 0L) {
            val exerciseFlow = exercise?.exercise
            // Registration ids 0, 2, 3 and 5 must match the onFieldChange() branches that set 0x1, 0x4, 0x8
            // and 0x20.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, exerciseFlow)
            val exerciseValue = exerciseFlow?.value
            if (exerciseValue != null) {
                audio = exerciseValue.audio
                instructionsText = exerciseValue.instructions
            }
        }
        if ((dirtyFlags and 0x184L) != 0L) {
            val gapTextFlow = exercise?.solvingFieldText
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, gapTextFlow)
            gapText = gapTextFlow?.value
        }
        // State and active gap are always re-read together because the explanation view depends on
        // both, so a change to either refreshes both.
        if ((dirtyFlags and 0x1a8L) != 0L) {
            val exerciseStateFlow = exercise?.evaluation
            val activeGapIndexFlow = exercise?.activeGapIndex
            ViewDataBindingKtx.updateStateFlowRegistration(this, 3, exerciseStateFlow)
            ViewDataBindingKtx.updateStateFlowRegistration(this, 5, activeGapIndexFlow)
            exerciseState = exerciseStateFlow?.value
            activeGapIndex = activeGapIndexFlow?.value
        }
    }
    if ((dirtyFlags and 0x181L) != 0L) {
        BindingAdapters.showIfNotNull(this.audioPlayer.root, audio)
        BindingAdapters.showIfNotNull(this.audioPlayerContainer, audio)
        TextViewBindingAdapter.setText(this.instructions, instructionsText)
    }
    if ((dirtyFlags and 0x1a8L) != 0L) {
        // For example, no active gap with a result that is not Success keeps the explanation
        // visible. An active gap, or a Success result, hides it.
        this.explanationView.visibility =
            if (activeGapIndex != null || exerciseState is ExerciseResult.Success) View.GONE else View.VISIBLE
    }
    if ((dirtyFlags and 0x188L) != 0L) {
        // Links in the gap text stay clickable only while no result or a linked-text result is shown
        val linkMovementMethod = LinkMovementMethod.getInstance()
        this.gapTextView.movementMethod =
            if (exerciseState != null && exerciseState !is ExerciseResult.LinkedText) null else linkMovementMethod
    }
    if ((dirtyFlags and 0x184L) != 0L) {
        // Leading and trailing whitespace is dropped, and a null gap text leaves the view empty.
        this.gapTextView.text = gapText?.trim()
    }
    if ((dirtyFlags and 0x1a0L) != 0L) {
        // The input area appears only while a gap is active, the opposite of the explanation
        // view on that value.
        BindingAdapters.showIfNotNull(this.userInputContainer, activeGapIndex)
    }
    executeBindingsOn(this.audioPlayer)
    executeBindingsOn(this.userInput)
  }

  public override fun hasPendingBindings(): Boolean {
    synchronized(this) {
        if (mDirtyFlags != 0L) {
            return true
        }
    }
    if (audioPlayer.hasPendingBindings()) {
        return true
    }
    if (userInput.hasPendingBindings()) {
        return true
    }
    return false
  }

  public override fun invalidateAll() {
    synchronized(this) {
        // Assigning 0x100 drops other pending bits, but 0x100 is in every mask, so nothing is
        // skipped.
        mDirtyFlags = 256L
    }
    audioPlayer.invalidateAll()
    userInput.invalidateAll()
    requestRebind()
  }

  /**
   * Slots 1 and 4 are the included audio player and user input. Slots 0, 2, 3 and 5 are the flows
   * registered in executeBindings(). Only fieldId 0 marks dirty.
   */
  public override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
    when (localFieldId) {
      0 -> {
        return onChangeExercise(fieldId)
      }
      1 -> {
        return onChangeAudioPlayer(fieldId)
      }
      2 -> {
        return onChangeGapText(fieldId)
      }
      3 -> {
        return onChangeExerciseState(fieldId)
      }
      4 -> {
        return onChangeUserInput(fieldId)
      }
      5 -> {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
      }
    }
    return false
  }

  public override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
    super.setLifecycleOwner(lifecycleOwner)
    audioPlayer.setLifecycleOwner(lifecycleOwner)
    userInput.setLifecycleOwner(lifecycleOwner)
  }

  companion object {
    private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(11)
    private val sViewsWithIds: SparseIntArray

    init {
        // The audio player fills container slot 2 at index 7, and the user input fills slot 5 at
        // index 8, matching the constructor's bindings[] reads.
        sIncludes.setIncludes(2, arrayOf("audio_player_view"),
                            intArrayOf(7), intArrayOf(R.layout.audio_player_view))
        sIncludes.setIncludes(5, arrayOf("user_input_view"),
                            intArrayOf(8), intArrayOf(R.layout.user_input_view))
        sViewsWithIds = SparseIntArray()
        sViewsWithIds.put(R.id.blanks_explanation, 6)
        sViewsWithIds.put(R.id.youtubeExerciseDivider, 9)
        sViewsWithIds.put(2131362070, 10)
    }
  }
}
