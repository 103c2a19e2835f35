package evaluation

import option.ExerciseOption

/**
 * The backend's evaluation of the answers given to an exercise, as the feedback sheet shows it:
 * an evaluated exercise is answered, right or wrong; it is right when all its answers are.
 */
open class Evaluation(override val isCorrect: Boolean) : ExerciseOption {
    override fun isAnswered(): Boolean = true

    override fun isHighlighted(): Boolean = false

    override fun label(): String? = null

    override fun subtitle(): String? = null

    override fun hint(): String? = null

    override fun description(): String? = null

    override fun options(): List<String>? = null
}
