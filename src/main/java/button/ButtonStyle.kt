package button

/** The look of a loading button: filled in the primary colour, or plain on the background. */
enum class ButtonStyle {
    PRIMARY,
    SECONDARY
}
