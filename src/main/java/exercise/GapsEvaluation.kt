package exercise

import answer.GapAnswer
import evaluation.Evaluation

/**
 * The evaluation of an exercise with gaps: each gap's answer, its id being the gap's index, with
 * whether it is right.
 */
class GapsEvaluation(isCorrect: Boolean, val answerOptions: List<GapAnswer>) : Evaluation(isCorrect)
