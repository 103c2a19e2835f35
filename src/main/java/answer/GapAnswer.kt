package answer

/**
 * An answer given for a gap or offered as an option.
 */
data class GapAnswer(val text: String, val id: Long, val correct: Boolean)
