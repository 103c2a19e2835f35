package elviren.viewmodel

import answer.GapAnswer

/**
 * A choice offered to fill a gap: its look, its text, and the gap it fills.
 */
data class GapOption(
    val type: GapOptionType,
    val text: GapAnswer,
    val gap: Long,
)
