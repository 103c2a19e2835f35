package timer

/** A section tab of the learn screen; its id is the index of the section's first item. */
data class LearnTabsState(val id: Int)
