package elviren.viewmodel

import base.ScreenViewModel
import com.belriria.student.model.learning.exercise.ElviRenExercise
import evaluation.SingleChoiceEvaluation
import exercise.BaseExerciseViewModel
import kotlinx.coroutines.flow.StateFlow
import youtubeplayer.YouTubePlayerViewModel

/** The video exercise's screen model: the video's player, the answers offered and the one chosen. */
interface ElviRenViewModel : BaseExerciseViewModel<ElviRenExercise, SingleChoiceEvaluation>, ScreenViewModel, YouTubePlayerViewModel {
    val answers: StateFlow<List<GapOption>>

    /** Chooses the answer [id], until the exercise is evaluated. */
    fun selectAnswer(id: Long)
}
