package evaluation

import option.ExerciseOption

/** The evaluation of a single-choice exercise: each question's chosen answer, with whether it is right. */
class SingleChoiceEvaluation(isCorrect: Boolean, val answerOptions: List<AnswerOption>?) :
    Evaluation(isCorrect), ExerciseOption.Choice {

    data class AnswerOption(val questionId: Long, val answerId: Long, val isCorrect: Boolean)
}
