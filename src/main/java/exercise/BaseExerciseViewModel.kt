package exercise

import com.belriria.student.model.learning.exercise.Exercise
import kotlinx.coroutines.flow.StateFlow
import option.ExerciseOption
import result.ExerciseResult

/**
 * What every exercise screen shares: the exercise shown, its evaluation, whether it is filled in
 * and whether the check button shows.
 */
interface BaseExerciseViewModel<T : Exercise, E : ExerciseOption> {
    val exercise: StateFlow<T?>

    val evaluation: StateFlow<ExerciseResult<E>?>

    /** The exercise's id once every answer it asks for is given, otherwise null. */
    val exerciseIdIfFilled: StateFlow<Long?>

    val showCheckButton: StateFlow<Boolean>

    /** Shows [exercise] of the lesson [id]. */
    fun setExercise(id: Long, exercise: Exercise?)

    fun onIdChanged(id: Long?)

    /** Sends the given answers for evaluation. */
    fun onEvaluationRequested()
}
