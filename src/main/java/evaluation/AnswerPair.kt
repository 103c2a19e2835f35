package evaluation

/** The answer chosen for a question. */
data class AnswerPair(val questionId: Long, val answerId: Long)
