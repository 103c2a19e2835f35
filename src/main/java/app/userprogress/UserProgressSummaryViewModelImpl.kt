/*
 * Runs a lesson-result screen. setArgument publishes a LessonResultSummary into a state flow, and
 * the skill-reward and learned-expression flows are derived from it. It then sends a timed series
 * of one-shot actions through the action channel. The view reads state through the observe methods
 * and reports clicks back. Primary and continue clicks go to sales when the summary has sales info
 * and dismiss otherwise. The level reads use user!!, so they expect setArgument to have delivered
 * a summary with a user first.
 */
package app.userprogress

import action.ActionChannel
import action.ActionChannelFactory
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.LessonResultSummary
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.learning.expression.Expression
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import user.UserRepository
import vibration.VibrationType
import vibration.Vibrator

class UserProgressSummaryViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val vibrator: Vibrator
) : BaseViewModel(crashlytics, userRepository), UserProgressSummaryView {

    // Placeholder summary until setArgument delivers the real one
    private val _resultSummary = MutableStateFlow(
        LessonResultSummary(
            null, null, null, null, null, null, null, null, null, null, null, null,
            false, false
        )
    )
    private val resultSummary = _resultSummary.asStateFlow()

    private val _showOldLevel = MutableStateFlow(false)
    private val showOldLevel = _showOldLevel.asStateFlow()

    /**
     * Only the five known skill keys become items, and any other key is dropped. A summary with
     * null skillTypes emits nothing, so the last list stays; for the placeholder that list is the
     * empty initial value. Eager sharing keeps value current even with no collector.
     */
    private val skillItems: StateFlow<List<SkillItem>> = _resultSummary
        .mapNotNull { summary ->
            summary.skillTypes?.mapNotNull { skillType ->
                when (skillType.key) {
                    "speaking" -> SkillItem.Speaking(skillType.name)
                    "listening" -> SkillItem.Listening(skillType.name)
                    "vocabulary" -> SkillItem.Vocabulary(skillType.name)
                    "reading" -> SkillItem.Reading(skillType.name)
                    "writing" -> SkillItem.Writing(skillType.name)
                    else -> null
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * As with skillItems, a summary whose learnedExpressions is null leaves the previous list in
     * place instead of clearing it.
     */
    private val learnedExpressions: StateFlow<List<Expression>> = _resultSummary
        .mapNotNull { summary -> summary.learnedExpressions }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    override val actions: ActionChannel<ViewModelAction> = ActionChannelFactory.create(this)

    override fun observeLessonResultSummary(): StateFlow<LessonResultSummary> = resultSummary

    override fun setArgument(resultSummary: LessonResultSummary) {
        viewModelScope.launch {
            // The review prompt is queued before the summary is published, so it comes ahead of
            // the level-up timeline.
            if (resultSummary.showInAppReview) {
                actions.send(ViewModelAction.ShowInAppReview)
            }
            _resultSummary.value = resultSummary
            // The !! throws inside this coroutine if the summary has no user, and then no action
            // after the review prompt is sent.
            _showOldLevel.value = resultSummary.user!!.level.isLevelUp

            // Timeline from the argument: title shown at 400 ms, vibration at 500 ms on a level-up,
            // title hidden and level shown at 2000 ms (1900 ms without a level-up).
            delay(400)
            actions.send(ViewModelAction.ShowLevelUpTitle)
            if (resultSummary.user.level.isLevelUp) vibrateAfterDelay()
            delay(1500)
            actions.send(ViewModelAction.HideLevelUpTitle)
            actions.send(
                ViewModelAction.ShowLevel(
                    maxRatio = resultSummary.user.level.levelUpRatio,
                    showAnimation = resultSummary.user.level.isLevelUp
                )
            )
            actions.send(ViewModelAction.ShowContinueButton)
        }
    }

    private suspend fun vibrateAfterDelay() {
        delay(100)
        vibrator.vibrate(VibrationType.LEVEL_UP)
    }

    /**
     * The loading state is the old-level flag. It is true only after a level-up summary arrives
     * and stays true until onCloseClicked clears it.
     */
    override fun observeLoading(): StateFlow<Boolean> = showOldLevel

    override fun observeExpressions(): StateFlow<List<Expression>> = learnedExpressions

    override fun observeXpRewards(): StateFlow<List<SkillItem>> = skillItems


    override fun onLevelTextViewFadeIn() {
        viewModelScope.launch {
            delay(600)
            // This reads the current summary after 600 ms without waiting for a new one, and
            // always sends the level without animation.
            val levelUpRatio =
                observeLessonResultSummary().value.user!!.level.levelUpRatio
            actions.send(ViewModelAction.ShowLevel(levelUpRatio, false))
        }
    }

    override fun onPrimaryButtonClicked() {
        viewModelScope.launch {
            // On a StateFlow, first() returns the current summary at once, even if it is still the
            // placeholder, which has no sales info and so leads to Dismiss.
            actions.send(
                observeLessonResultSummary().first().salesInfo?.let { ViewModelAction.ShowSales(SalesMode.Preloaded(it)) }
                    ?: ViewModelAction.Dismiss
            )
        }
    }

    override fun onRetryClicked() {
        actions.send(ViewModelAction.Dismiss)
    }

    override fun onCloseClicked() {
        _showOldLevel.value = false
    }

    /**
     * Both entry points share one path, so a second call starts another timeline that runs
     * alongside any still pending.
     */
    override fun showLessonResultSummary(lessonResultSummary: LessonResultSummary) = setArgument(lessonResultSummary)

    override fun onContinueClicked() = onPrimaryButtonClicked()

    override fun onBackClicked() {
        actions.send(ViewModelAction.Dismiss)
    }
}
