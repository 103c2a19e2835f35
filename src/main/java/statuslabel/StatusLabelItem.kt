package statuslabel

/** A status label: its text, its animation and the review state that colours it. */
data class StatusLabelItem(val label: String?, val animation: String?, val state: StatusLabelState)
