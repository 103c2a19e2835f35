package gapoption

/**
 * How an option is shown: offered, or left as a placeholder once it is used; placed, chosen, or
 * checked right or wrong.
 */
enum class GapOptionState {
    DEFAULT,
    PLACEHOLDER,
    PLACED,
    SELECTED,
    CORRECT,
    INCORRECT,
}
