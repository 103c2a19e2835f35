package answer

/** An answer as a list shows it: its text, its id, and whether it waits for the backend. */
data class AnswerModel(val text: String, val id: Long, val isLoading: Boolean)
