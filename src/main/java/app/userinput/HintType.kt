package app.userinput

/**
 * The hint the input field shows while it is empty.
 */
enum class HintType {
    SR_LISTENING,
    TYPE_ANSWER,
    SELECT_OPTION,
}
