package calroRel

import common.ExercisePoint
import evaluation.Evaluation

/** The evaluation of the points touched: each question's point, with whether it is in the right place. */
class CalroRelEvaluation(isCorrect: Boolean, val graphicalOptions: List<GraphicalOption>) : Evaluation(isCorrect) {
    data class GraphicalOption(val questionId: Long, val point: ExercisePoint, val isCorrect: Boolean)
}
