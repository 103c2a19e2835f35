package visibility

/** Whether a screen shows the learning timer's overlay; UNINITIALIZED until the screen knows. */
enum class TimerVisibility {
    UNINITIALIZED,
    SHOW,
    HIDE,
}
