package content

/** What a public-administration exam asks of the learner. */
data class ExamRequirement(val title: String, val description: String)
