package evaluation

import option.ExerciseOption

/**
 * The backend's evaluation of the answers given to an exercise, as the feedback sheet shows it:
 * answers that are all right make the exercise answered.
 */
open class Evaluation(val isCorrect: Boolean) : ExerciseOption {
    override fun isAnswered(): Boolean = isCorrect

    override fun isHighlighted(): Boolean = false

    override fun label(): String? = null

    override fun subtitle(): String? = null

    override fun hint(): String? = null

    override fun description(): String? = null

    override fun options(): List<String>? = null
}
