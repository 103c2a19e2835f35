package option

/**
 * An exercise's evaluation as the feedback sheet shows it.
 */
interface ExerciseOption {
    /** Whether the answers given are right. */
    val isCorrect: Boolean

    fun isAnswered(): Boolean

    fun isHighlighted(): Boolean

    fun label(): String?

    fun subtitle(): String?

    fun hint(): String?

    fun description(): String?

    fun options(): List<String>?

    /** The evaluation of an exercise answered by choosing. */
    interface Choice : ExerciseOption
}
