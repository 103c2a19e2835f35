package learningtimer

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import timer.CourseState
import timer.LearnTabsState
import timer.TimerState

/**
 * The free learning time of non-Pro users: [FREE_SECONDS] a run of the app, counted down second by
 * second while a screen runs the timer.
 */
@Singleton
class LearningTimer @Inject constructor() : LearningTimerProvider {
    override val learnTabsState: StateFlow<LearnTabsState> = MutableStateFlow(LearnTabsState(0)).asStateFlow()
    override val courseState: StateFlow<CourseState> = MutableStateFlow(CourseState()).asStateFlow()

    private val _timerState = MutableStateFlow(TimerState(FREE_SECONDS))
    override val timerState: StateFlow<TimerState> = _timerState.asStateFlow()

    override fun start(): Flow<TimerState> = flow {
        while (_timerState.value.remainingSeconds > 0) {
            delay(1_000)
            _timerState.value = TimerState(_timerState.value.remainingSeconds - 1)
            emit(_timerState.value)
        }
    }

    /** The time shown is all the timer tells; a click has nothing more to show. */
    override fun onTimerClicked() = Unit

    private companion object {
        const val FREE_SECONDS = 15 * 60L
    }
}
