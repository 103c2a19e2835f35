package elviren.viewmodel

import evaluation.SingleChoiceEvaluation
import gapoption.GapOptionState

/** The state an offered answer shows in. */

object AnswerFactory {
    /**
     * The state of the answer [potentialAnswerId]: the chosen one shows as chosen, and once
     * [evaluatedAnswer] has come as right or wrong; the others show in [selectingAnswerState].
     */
    fun create(potentialAnswerId: Long, selectedAnswerId: Long?, evaluatedAnswer: SingleChoiceEvaluation?, selectingAnswerState: GapOptionState): GapOptionState = when {
        potentialAnswerId != selectedAnswerId -> selectingAnswerState
        evaluatedAnswer == null -> GapOptionState.SELECTED
        evaluatedAnswer.isCorrect -> GapOptionState.CORRECT
        else -> GapOptionState.INCORRECT
    }
}
