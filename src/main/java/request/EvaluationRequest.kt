package request

import evaluation.AnswerSubmission

/** The answers chosen for a picture or odd-one-out exercise of a lesson. */
data class EvaluationRequest(val lessonId: Long, val exerciseId: Long, val sessionId: String, val answers: List<AnswerSubmission>)
