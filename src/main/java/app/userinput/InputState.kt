package app.userinput

/**
 * How the answer input bar takes input: typed or spoken, typed only, or not at all.
 */
enum class InputState {
    ENABLED,
    TYPING_ONLY,
    DISABLED,
}
