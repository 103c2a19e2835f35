package evaluation

/** An answer chosen, with the time taken to choose it (-1 when not measured). */
data class AnswerSubmission(val timeSpent: Long, val id: Long)
