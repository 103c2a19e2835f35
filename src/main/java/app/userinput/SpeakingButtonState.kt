package app.userinput

/**
 * The look of the input bar's buttons: the SR states for the speaking button; the SEND states
 * (speech recognition on) and the SUBMIT states (off) for the submit button.
 */
enum class SpeakingButtonState {
    SR_IDLE,
    SR_LOADING,
    SR_STARTED,
    SEND,
    SEND_DISABLED,
    SUBMIT,
    SUBMIT_DISABLED,
}
