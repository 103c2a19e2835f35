package app.request

import evaluation.AnswerPair

/** The answers chosen for a single-choice exercise of a lesson, in the order of its questions. */
data class EvaluationRequest(val lessonId: Long, val exerciseId: Long, val sessionId: String, val answerPairs: List<AnswerPair>)
