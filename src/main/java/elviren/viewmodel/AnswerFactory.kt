package elviren.viewmodel

import evaluation.SingleChoiceExerciseModel
import gapoption.GapOptionState

/** The state an offered answer shows in. */
typealias AnswerState = GapOptionState

object AnswerFactory {
    /**
     * The state of the answer [potentialAnswerId]: the chosen one shows as chosen, and once
     * [evaluatedAnswer] has come as right or wrong; the others show in [selectingAnswerState].
     */
    fun create(potentialAnswerId: Long, selectedAnswerId: Long?, evaluatedAnswer: SingleChoiceExerciseModel?, selectingAnswerState: AnswerState): AnswerState = when {
        potentialAnswerId != selectedAnswerId -> selectingAnswerState
        evaluatedAnswer == null -> AnswerState.SELECTED
        evaluatedAnswer.isCorrect -> AnswerState.CORRECT
        else -> AnswerState.INCORRECT
    }
}
