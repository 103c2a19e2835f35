package elviren.evaluation

import evaluation.AnswerPair

/** The answer chosen for a video exercise of a lesson. */
data class EvaluationRequest(
    val lessonId: Long,
    val exerciseId: Long,
    val exerciseSessionId: String,
    val selectedAnswerIds: List<AnswerPair>,
)
