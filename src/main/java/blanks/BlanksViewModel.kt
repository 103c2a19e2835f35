package blanks

import action.ActionHandler
import app.audioplayer.AudioPlayerViewModel
import app.userinput.InputViewModel
import base.ScreenViewModel
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.BlanksExercise
import exercise.BaseExerciseViewModel
import exercise.GapsEvaluation
import kotlinx.coroutines.flow.StateFlow

/**
 * The blanks screen: the text with its gaps, the gap being typed into (null while none is, which
 * hides the input bar), the recording's player and the answer input bar.
 */
interface BlanksViewModel : ScreenViewModel, BaseExerciseViewModel<BlanksExercise, GapsEvaluation>, AudioPlayerViewModel,
    InputViewModel, ActionHandler<BlanksAction> {
    val solvingFieldText: StateFlow<CharSequence?>

    val activeGapIndex: StateFlow<Long?>

    /** Suspends until an exercise is shown. */
    suspend fun getAudio(): Audio
}
