/*
 * Builds the practice hub's overlay visibility from the user and the page's answer, and exposes a
 * stream of navigation events; learning-timer calls go to the given LearningTimerProvider.
 */
package practice

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import learningtimer.LearningTimerProvider
import user.UserRepository
import visibility.TimerVisibility

/**
 * The practice hub: the overlay shows for free users while the page in view lets it, and hides for
 * Pro users.
 */
class PracticeViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    learningTimer: LearningTimerProvider,
) : BaseViewModel(crashlytics, userRepository), PracticeViewModel, LearningTimerProvider by learningTimer {

    /**
     * One buffer slot lets an emission go ahead without suspending while a collector is still
     * handling the previous one.
     */
    override val event = MutableSharedFlow<NavDirections>(extraBufferCapacity = 1)

    /**
     * Stays null until a page reports, so the overlay stays UNINITIALIZED rather than hidden.
     */
    private val canShowOverlay = MutableStateFlow<Boolean?>(null)

    /**
     * A free user with canShow true gives SHOW; a Pro user gives HIDE whatever the page says.
     */
    private val showOverlayViews = combine(
        userRepository.observeUser(100).filterNotNull(),
        canShowOverlay.filterNotNull(),
    ) { user, canShow ->
        if (!user.isPro && canShow) TimerVisibility.SHOW else TimerVisibility.HIDE
    }.stateIn(viewModelScope, sharingStarted, TimerVisibility.UNINITIALIZED)

    override fun getShowOverlayViewsFlow(): StateFlow<TimerVisibility> = showOverlayViews

    override fun onCanShowOverlayResult(canShow: Boolean) {
        canShowOverlay.value = canShow
    }
}
