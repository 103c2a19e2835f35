package practice

import androidx.navigation.NavDirections
import base.ScreenViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import learningtimer.LearningTimerProvider
import visibility.TimerVisibility

/**
 * The practice hub around the expressions, grammar and conversation pages: where it navigates, and
 * the learning-timer overlay, which shows while the page in view says it may.
 */
interface PracticeViewModel : ScreenViewModel, LearningTimerProvider {
    val event: Flow<NavDirections>

    fun getShowOverlayViewsFlow(): StateFlow<TimerVisibility>

    /** A page's answer to whether the overlay may show now. */
    fun onCanShowOverlayResult(canShow: Boolean)
}
