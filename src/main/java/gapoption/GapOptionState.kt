package gapoption

/** How an option is shown: offered, or left as a placeholder once it is used. */
enum class GapOptionState {
    DEFAULT,
    PLACEHOLDER,
}
