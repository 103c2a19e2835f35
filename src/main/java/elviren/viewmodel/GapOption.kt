package elviren.viewmodel

import answer.GapAnswer
import gapoption.GapOptionState
import recycler.ListItem

/** The state an answer shows in; single choice names it so. */
typealias GapState = GapOptionState

/**
 * A choice offered to fill a gap, as a list shows it: its state, its answer, [key] telling the
 * options apart (the gap it fills), and its look.
 */
data class GapOption(
    val state: GapOptionState,
    val answer: GapAnswer,
    override val key: Long = answer.id,
    val type: GapOptionType = GapOptionType.DEFAULT,
) : ListItem {
    /** An option of a look for a gap, offered. */
    constructor(type: GapOptionType, text: GapAnswer, gap: Long) : this(GapOptionState.DEFAULT, text, gap, type)

    override val text: String get() = answer.text
    override val isOffered: Boolean get() = state == GapOptionState.DEFAULT
}
