package timer

/** A reading of the learning timer: the free learning time left, in seconds. */
data class TimerState(val remainingSeconds: Long)
