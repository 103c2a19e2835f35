package elviren.viewmodel

import answer.GapAnswer

/** An answer offered in an exercise, as it shows: placed, chosen, or checked right or wrong. */
data class GapOption(val state: GapState, val answer: GapAnswer)

enum class GapState {
    PLACED,
    SELECTED,
    CORRECT,
    INCORRECT,
}
