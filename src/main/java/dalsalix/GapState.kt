package dalsalix

/** How a gap shows in the text. */
enum class GapState {
    Empty,
    EmptyHighlighted,
    Filled,
    FilledHighlighted,
    Correct,
    Incorrect,
}
