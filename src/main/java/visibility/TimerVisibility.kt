package visibility

/** Whether an overlay (the learning timer, the leave-review button) shows; unknown until its sources answer. */
enum class TimerVisibility { UNINITIALIZED, SHOW, HIDE }
