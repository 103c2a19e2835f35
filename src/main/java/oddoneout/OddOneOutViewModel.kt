package oddoneout

import answerlist.AnswerItem
import base.ScreenViewModel
import com.belriria.student.model.learning.exercise.OddOneOutExercise
import evaluation.Evaluation
import exercise.BaseExerciseViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The odd-one-out exercise's screen model, which the exercise list binding shows: the words
 * offered with their colours, the one chosen as not belonging, and its evaluation.
 */
interface OddOneOutViewModel : BaseExerciseViewModel<OddOneOutExercise, Evaluation>, ScreenViewModel {
    fun getAnswers(): StateFlow<List<AnswerItem>>

    /** Chooses the word [id], until the exercise is evaluated. */
    fun selectAnswer(id: Long)
}
