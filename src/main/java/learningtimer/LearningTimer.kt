package learningtimer

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.updateAndGet
import timer.CourseState
import timer.LearnTabsState
import timer.Ticker
import timer.TimerState

/**
 * The free learning time of non-Pro users, one for the whole app: it counts down a second at a time
 * while a screen that shows the timer runs it, unless it is paused, and stops at 0. Screens that
 * run it at the same time (the lesson activity and a chatbot lesson inside it) join one run.
 */
@Singleton
class LearningTimer @Inject constructor(private val ticker: Ticker) : LearningTimerProvider {
    override val learnTabsState = MutableStateFlow(LearnTabsState(0))
    override val courseState = MutableStateFlow(CourseState())
    override val timerState = MutableStateFlow(TimerState(FREE_LEARNING_SECONDS))

    /** Set while the timer is paused; running it again resumes it. */
    @Volatile
    private var isPaused = false

    /** The one run: it ticks while anyone runs the timer. */
    private val run = ticker.ticks()
        .filter { !isPaused }
        .map { timerState.updateAndGet { TimerState((it.remainingSeconds - 1).coerceAtLeast(0)) } }
        .shareIn(CoroutineScope(Dispatchers.Main.immediate), SharingStarted.WhileSubscribed())

    override fun start(): Flow<TimerState> = run
        .onStart {
            isPaused = false
            emit(timerState.value)
        }

    override fun pauseTimer(): Flow<Unit> = flow {
        isPaused = true
        emit(Unit)
    }

    /** The timer view's click only shows the time left, which the view already binds. */
    override fun onTimerClicked() = Unit

    companion object {
        const val FREE_LEARNING_SECONDS = 15 * 60L
    }
}
