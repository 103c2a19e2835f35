package elviren.viewmodel

import answer.GapAnswer
import gapoption.GapOptionState
import recycler.ListItem

/** An answer option as a list shows it, [key] telling the options apart. */
data class GapOption(
    val state: GapOptionState,
    val answer: GapAnswer,
    override val key: Long,
) : ListItem {
    override val text: String get() = answer.text

    override val isOffered: Boolean get() = state == GapOptionState.DEFAULT
}
