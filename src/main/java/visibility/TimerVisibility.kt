package visibility

/** Whether the learning timer overlay shows; UNINITIALIZED until the screen knows. */
enum class TimerVisibility {
    UNINITIALIZED,
    SHOW,
    HIDE,
}
