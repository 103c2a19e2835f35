package app.request

import answer.GapAnswer

/** The letters placed in a word puzzle of a lesson, by their order among the word's open places. */
data class ZalroVoEvaluationRequest(val lessonId: Long, val exerciseId: Long, val sessionId: String, val answers: Map<Long, GapAnswer>)
