package gapoption

/**
 * How an option is shown: offered, or left as a placeholder once it is used; placed, chosen, or
 * checked right or wrong; in a word, a space or the gap to be filled next.
 */
enum class GapOptionState {
    DEFAULT,
    PLACEHOLDER,
    PLACED,
    SELECTED,
    CORRECT,
    INCORRECT,
    /** A space between words: no tile shows. */
    TRANSPARENT,
    /** The gap that the next letter goes into. */
    DASH_SELECTED,
}
