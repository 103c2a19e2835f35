package learningtimer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import timer.CourseState
import timer.LearnTabsState
import timer.TimerState

/**
 * The learning timer of non-Pro users, as the screens that show the timer view delegate to it:
 * the states the timer view binds and its click.
 */
interface LearningTimerProvider {
    val learnTabsState: StateFlow<LearnTabsState>
    val courseState: StateFlow<CourseState>
    val timerState: StateFlow<TimerState>

    /** Runs the timer; the flow emits its readings. */
    fun start(): Flow<TimerState>

    fun onTimerClicked()

    /** Pauses the timer (while the leave-lesson question is open); emits once paused. */
    fun pauseTimer(): Flow<Unit>
}
