package answerlist

import answer.AnswerModel
import com.belriria.student.R
import evaluation.Evaluation
import recycler.ListItem

/** The colour an offered answer shows in: as offered, chosen, or checked right or wrong; [colorRes] tints its row (none for the default). */
enum class AnswerColor(val colorRes: Int?) {
    DEFAULT_WHITE(null),
    SELECTED(R.color.answer_selected),
    CORRECT(R.color.answer_correct),
    INCORRECT(R.color.answer_incorrect),
}

/** An offered answer with its colour, a row of an answer list. */
data class AnswerItem(val answerColorModel: AnswerColor, val answerModel: AnswerModel) : ListItem {
    override val key: Long get() = answerModel.id
    override val text: String get() = answerModel.text
    override val isOffered: Boolean get() = true
}

/**
 * The colour of the answer [id]: the chosen answer shows as chosen until [evaluation] comes, then
 * as right or wrong; the others keep [defaultColor].
 */
fun resolveAnswerColor(id: Long, selectedAnswerId: Long?, evaluation: Evaluation?, defaultColor: AnswerColor): AnswerColor = when {
    id != selectedAnswerId -> defaultColor
    evaluation == null -> AnswerColor.SELECTED
    evaluation.isCorrect -> AnswerColor.CORRECT
    else -> AnswerColor.INCORRECT
}
