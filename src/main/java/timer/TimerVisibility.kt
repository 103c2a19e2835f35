package timer

/** Whether a screen shows the learning timer; UNINITIALIZED until the user's plan is known. */
enum class TimerVisibility { UNINITIALIZED, SHOW, HIDE }
