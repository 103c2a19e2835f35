package result

/**
 * The state of an exercise's evaluation. [data] is the evaluation, once it has arrived.
 */
sealed class ExerciseResult<out T> {
    open val data: T? get() = null

    /**
     * The evaluation has arrived and closes the exercise: the check button goes and the validation
     * sheet shows the verdict.
     */
    class Success<out T>(override val data: T) : ExerciseResult<T>()

    /** The evaluation has been requested. */
    class Loading<out T>(val progress: Int = 0) : ExerciseResult<T>()

    /** The exercise takes answers again, as after a failed evaluation. */
    class LinkedText<out T>(val textRes: Int) : ExerciseResult<T>()
}
