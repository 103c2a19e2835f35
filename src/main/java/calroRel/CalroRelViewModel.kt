package calroRel

import answer.GapAnswer
import base.ScreenViewModel
import com.belriria.student.model.learning.exercise.CalroRelExercise
import common.ExercisePoint
import exercise.BaseExerciseViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The points-on-a-picture exercise's screen model: the question asked now, the point touched for
 * each question, and once evaluated each point with its verdict.
 */
interface CalroRelViewModel : BaseExerciseViewModel<CalroRelExercise, CalroRelEvaluation>, ScreenViewModel {
    /** The question whose place is touched now. */
    val activePotentialAnswer: StateFlow<GapAnswer?>

    /** The points with their verdicts, once evaluated. */
    val evaluatedGraphicalOptions: StateFlow<List<CalroRelEvaluation.GraphicalOption>?>

    /** Goes on to the next question, or has the points evaluated after the last one. */
    fun jumpToNextExpression()

    /** Keeps [point] as the answer to the question asked now. */
    fun onTouch(point: ExercisePoint)
}
