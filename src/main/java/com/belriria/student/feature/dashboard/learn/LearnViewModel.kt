package com.belriria.student.feature.dashboard.learn

import action.ActionHandler
import base.ScreenViewModel
import com.belriria.student.model.user.User
import engagement.UserEngagementController
import hud.HudData
import kotlinx.coroutines.flow.StateFlow
import learningtimer.LearningTimerProvider
import timer.LearnTabsState
import visibility.TimerVisibility

/**
 * The Learn tab: the current level's lesson map with its section tabs, the head-up display of the
 * level, the FAB to the next lesson and the learning timer of non-Pro users.
 */
interface LearnViewModel : ScreenViewModel, ActionHandler<LearnAction>, LearningTimerProvider, UserEngagementController {
    val user: StateFlow<User?>
    val currentLevelInfo: StateFlow<HudData?>
    val fabState: StateFlow<LearnFabState>
    val isLevelLoading: StateFlow<Boolean>
    val levelContentItems: StateFlow<List<LevelContentItem>>
    val sectionIndicators: StateFlow<List<LearnTabsState>>
    val timerVisibility: StateFlow<TimerVisibility>

    fun setLoadItemRange(indexFromLoadItems: Int, indexToLoadItems: Int)
    fun onLevelContentLaidOut()
    fun onItemsViewed(firstItemVisible: Int, lastItemVisible: Int, firstItemCompletelyVisible: Int)
    fun onAutomaticScrollStarted()
    fun resetAutomaticScroll()
    fun onPromotionCodeRedeemed(code: String?)
    fun onRetry()
    fun onBannerDismissed()
    fun onDismissRequested()
    fun onCloseRequested()
    fun onFabClicked()
    fun onTabSelected(selectedTabIndex: Int)
    fun onCurrentTabClicked()
    fun onCurrentTabReselected()
    fun onLanguageLevelUpdated()
    fun onLockIconAnimated(lessonItem: LevelContentItem.Lesson)
    fun onItemClicked(item: LevelContentItem)
    fun onResume()
    fun onPause()
    fun onViewDestroyed()

    /** Runs the learning timer while the tab shows it, until the tab pauses; its readings show in the timer view. */
    fun syncTimer()

    /** Stores that the charge-alert settings are settled ("updateNeedToSendChargeAlertSettings", ActionHandlerFunction kind 6). */
    suspend fun updateNeedToSendChargeAlertSettings()

    /** The language avatar of the head-up display. */
    fun onAvatarClicked()

    /** The level's counters in the head-up display. */
    fun onLevelCountersClicked()
}
