package dalvalix

import action.ActionChannel
import action.ActionChannelFactory
import androidx.lifecycle.viewModelScope
import app.billing.shop.SwitchedFunction1
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import feedback.ExerciseFeedbackPresenter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import lesson.Lesson
import lesson.LessonLabel
import option.ExerciseOption
import result.ExerciseResult
import renvario.SimpleRenvaRio
import user.UserRepository
import usersettings.UserSettingKey
import usersettings.UserSettingsRepository

/**
 * Plays a lesson's items one after another in the lesson item container: each finished item
 * (content read, exercise continued from the validation sheet) leads to the next, and the last
 * to the lesson's result summary.
 */
class LessonItemContainerViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val userSettingsRepository: UserSettingsRepository,
) : BaseViewModel(crashlytics, userRepository), ExerciseFeedbackPresenter {

    val navigationEvents: ActionChannel<LessonNavigationEvent> = ActionChannelFactory.create(this)

    private val _notificationState = MutableStateFlow<SimpleRenvaRio?>(null)
    override val notificationState: StateFlow<SimpleRenvaRio?> = _notificationState.asStateFlow()

    private var lesson: Lesson? = null

    /** The index of the item shown, -1 before the first. */
    private var itemIndex = -1

    fun getUserSettingsRepository(): UserSettingsRepository = userSettingsRepository

    /** Starts playing [lesson]; a lesson already being played goes on where it is. */
    fun setLesson(lesson: Lesson) {
        if (this.lesson != null) return
        this.lesson = lesson
        showNextItem()
    }

    fun onLessonContentFinished() = showNextItem()

    override fun onContinueClick() = showNextItem()

    /** A flash cards pager shows the lesson's items together: the card in view is the item reached. */
    fun onFlashCardsPagerCurrentItemChanged(currentItem: Long) {
        val lesson = lesson ?: return
        itemIndex = currentItem.toInt()
        navigationEvents send LessonNavigationEvent.SetLessonProgress(LessonLabel(itemIndex + 1, lesson.items.size))
    }

    /** The item shown starts again, with its answers cleared. */
    override fun onRetryClick() {
        val lesson = lesson ?: return
        lesson.items.getOrNull(itemIndex)?.let { navigationEvents send LessonNavigationEvent.NavigateToLessonItem(lesson.id, it, itemIndex == 0) }
    }

    /**
     * The validation sheet shows [result]: the first explanation it shows gets the mini-grammar
     * tooltip, once for the user.
     */
    fun onExerciseResult(result: ExerciseResult<ExerciseOption>?) {
        if (result?.data?.description().isNullOrEmpty()) return
        viewModelScope.launch {
            if (userSettingsRepository.getSetting(UserSettingKey.VALIDATION_SHEET_MINI_GRAMMAR_TOOLTIP_SHOWN, false).first()) return@launch
            navigationEvents send LessonNavigationEvent.StartValidationSheetMiniGrammarTooltip
            updateMiniGrammarTooltipSetting()
        }
    }

    /** The validation sheet can be dragged open: the first time for the user, a tooltip says so. */
    fun onValidationSheetExpandable() {
        viewModelScope.launch {
            if (userSettingsRepository.getSetting(UserSettingKey.VALIDATION_SHEET_DRAGGING_TOOLTIP_SHOWN, false).first()) return@launch
            navigationEvents send LessonNavigationEvent.StartValidationSheetDraggingTooltip
            launchRequest(SwitchedFunction1(this@LessonItemContainerViewModelImpl, 2))
        }
    }

    private fun showNextItem() {
        val lesson = lesson ?: return
        itemIndex++
        val item = lesson.items.getOrNull(itemIndex)
        if (item == null) {
            navigationEvents send LessonNavigationEvent.NavigateToLessonResultSummary
            return
        }
        navigationEvents send LessonNavigationEvent.SetLessonProgress(LessonLabel(itemIndex + 1, lesson.items.size))
        navigationEvents send LessonNavigationEvent.NavigateToLessonItem(lesson.id, item, itemIndex == 0)
    }
}
