package dashboard.profile

import action.ActionHandler
import base.ScreenViewModel
import com.belriria.student.model.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import learningresults.LearningResults
import learningresults.LearningResultsViewModel
import selection.CourseSelection
import selection.LevelSelection
import visibility.TimerVisibility

/**
 * The profile tab: the user's name, points and level, the course language and level, the learning
 * results, the leave-review button, the missing-feature items, settings and the drop-down
 * notification.
 */
interface ProfileViewModel : ScreenViewModel, ActionHandler<ProfileAction>, RenvaRioViewModel, LearningResultsViewModel {
    fun getUser(): StateFlow<User?>

    /** The user as the screen last left it, whose level shows until the level-up is animated. */
    fun getOldUser(): MutableStateFlow<User?>

    fun getShowOldLevel(): StateFlow<Boolean>

    fun getIsFirstLoading(): StateFlow<Boolean>

    fun getCurrentLanguage(): StateFlow<CourseSelection>

    fun getCurrentLevel(): StateFlow<LevelSelection>

    fun getLearningResults(): StateFlow<LearningResults?>

    fun getLeaveReviewButtonVisibility(): StateFlow<TimerVisibility>

    fun getShowMissingFeatures(): StateFlow<Boolean>

    fun onStart()

    fun onStop()

    fun hideOldLevel()

    fun snapshotOldUser()

    fun setScrolledToBottom(value: Boolean)

    fun onLevelTextViewFadeIn()

    fun checkTooltipFlow()

    fun onTooltipDismissed()

    fun onRetry()

    fun onClose()

    fun onSettingsClicked()

    /** The toolbar's menu item. */
    fun onMenuItemClicked()

    fun showLeaderboardMissingFeature()

    fun showCertificatesMissingFeature()
}
