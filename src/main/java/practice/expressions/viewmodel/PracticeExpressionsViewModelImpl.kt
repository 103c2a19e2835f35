/*
 * Holds the practice-expressions screen state and turns user taps into one-shot actions sent
 * through actionEvents. Expression statistics live in a private MutableStateFlow, and the category
 * list, start-button state and overlay visibility are all derived from it. The statistics are
 * replaced by getExpressionStatistics, which also clears the first-loading flag; reloadData starts
 * it through launchRequest. Screen appearances go into onScreenAppear, and the init block collects
 * them with throttling to decide whether the practice tooltip should be shown.
 */
package practice.expressions.viewmodel

import app.billing.shop.SwitchedFunction1
import datetime.DateTimeProvider
import action.ActionChannel
import action.ActionChannelFactory
import learningtimer.LearningTimerProvider
import timer.TimerState
import usersettings.UserSettingKey
import usersettings.UserSettingsRepository
import crashlytics.CrashlyticsLogger
import expression.ExpressionRepository
import config.AppFlavor
import androidx.lifecycle.viewModelScope
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.core.LessonType
import expressionstatistics.ExpressionStatistics
import lesson.LessonAvailabilityStatus
import expressioncategory.ExpressionCategoryItem
import base.BaseViewModel
import flowutils.throttleFirst
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import tracking.Analytics
import tracking.AnalyticsEvent
import user.UserRepository
import practice.PracticeSource
import dalvalix.ActionFunction

/**
 * Calls to LearningTimerProvider members are delegated to learningTimer, except start, which is
 * overridden below and forwards to it explicitly.
 */
internal class PracticeExpressionsViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    dateTimeProvider: DateTimeProvider,
    private val learningTimer: LearningTimerProvider,
    private val flavor: AppFlavor,
    private val expressionRepository: ExpressionRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val analytics: Analytics,
): BaseViewModel(crashlytics, userRepository), PracticeExpressionsViewModel, LearningTimerProvider by learningTimer {

    private val actionEvents = ActionChannelFactory.create<PracticeExpressionsAction>(this)
    override val actions: ActionChannel<PracticeExpressionsAction> = actionEvents

    /**
     * With replay = 1, the emission made in init is kept even if the collector subscribes later.
     * The extra buffer lets emit return without suspending while up to 5 values are waiting.
     */
    private val onScreenAppear = MutableSharedFlow<Unit>(extraBufferCapacity = 5, replay = 1)

    /**
     * Stays true until the first statistics load completes; if that load throws, it remains true.
     */
    private val _isFirstLoading = MutableStateFlow(true)
    /**
     * Initial value with zero counts, LOCKED status and no categories, used until real data
     * arrives.
     */
    private val _expressionStatistics = MutableStateFlow(
        ExpressionStatistics(
            total = 0,
            active = 0,
            favourite = 0,
            passiveStatus = LessonAvailabilityStatus.LOCKED,
            passiveProgress = 0f,
            category = null,
            categories = emptyList(),
        ),
    )
    override val expressionStatistics: StateFlow<ExpressionStatistics> = _expressionStatistics.asStateFlow()

    /**
     * The first value delivered to this collector is dropped, so the zero-count initial statistics
     * never replace the placeholders. Each real category becomes a Category item keyed by its own
     * id.
     */
    override val expressionCategoryItems: StateFlow<List<ExpressionCategoryItem>> = expressionStatistics
        .drop(1) /* Skip the initial value */
        .map { statistics ->
            statistics.categories.map { ExpressionCategoryItem.Category(it.id, it) }
        }
        .stateIn(viewModelScope, sharingStarted(), buildList {
            // Adds 24 placeholder items with ids -1 down to -24, which keeps the ids distinct from
            // one another.
            for (i in 1L .. 24L) {
                add(ExpressionCategoryItem.Placeholder(-i))
            }
        })

    /**
     * The button is enabled only after the first load and while passive progress is not exactly
     * 1f. For example, progress 0.5f enables it and 1f disables it; it starts as false.
     */
    override val isStartPassiveExpressionsLessonButtonEnabled = combine(
        _isFirstLoading,
        _expressionStatistics,
    ) { isFirstLoading, expressionStatistics ->
        !isFirstLoading && expressionStatistics.passiveProgress != 1f
    }.stateIn(viewModelScope, sharingStarted(), false)

    private val isScrolledToLastExpressionCategory = MutableStateFlow(false)
    /**
     * The result is false only when loading has finished and the list is scrolled to the last
     * category. It is null until combine produces its first value.
     */
    override val canShowOverlayViews = combine(_isFirstLoading, isScrolledToLastExpressionCategory) { isFirstLoading, scrolled ->
        isFirstLoading
                || !scrolled
    }.stateIn(viewModelScope, sharingStarted(), null)

    override fun start(): Flow<TimerState> = learningTimer.start()

    override fun onPlayClicked() {
        actionEvents.send(PracticeExpressionsAction.Play)
    }

    override fun onActiveListClicked() {
        actionEvents.send(PracticeExpressionsAction.OpenList(ExpressionListType.Active))
    }

    override fun onFavouriteListClicked() {
        actionEvents.send(PracticeExpressionsAction.OpenList(ExpressionListType.Favourite))
    }

    override fun onPassiveListClicked() {
        actionEvents.send(PracticeExpressionsAction.OpenList(ExpressionListType.Passive))
    }

    override fun setScrolledToLastExpressionCategory(isScrolled: Boolean) {
        isScrolledToLastExpressionCategory.value = isScrolled
    }

    /**
     * Taps on placeholder items are ignored.
     */
    override fun onCategoryClicked(item: ExpressionCategoryItem) {
        if (item !is ExpressionCategoryItem.Category) return

        actionEvents.send(PracticeExpressionsAction.OpenList(ExpressionListType.Category(item.category)))
    }

    override fun reloadData() {
        launchRequest(SwitchedFunction1(this, 5))
    }

    /** Loads the expression statistics, launched by SwitchedFunction1 kind 5. */
    internal suspend fun getExpressionStatistics() {
            // The statistics are set before the flag is cleared, so the combined flows never see
            // loading finished alongside the placeholder statistics.
            _expressionStatistics.value = expressionRepository.getExpressionStatistics()
            _isFirstLoading.value = false
    }

    override fun onStartPassiveExpressionsLessonButtonClicked() {
        viewModelScope.launch {
            // Reads the current StateFlow value once rather than observing it.
            val statistics = expressionStatistics.first()

            val action = when(statistics.passiveStatus) {
                LessonAvailabilityStatus.LOCKED -> {
                    // A locked passive lesson leads to the sales screen for locked content instead
                    // of the lesson.
                    PracticeExpressionsAction.ShowSales(position = SalesMode.FetchByPosition(SalesPosition.LOCKED_CONTENT))
                }
                LessonAvailabilityStatus.AVAILABLE -> {
                    val lessonType = LessonType.EXPRESSION_EXERCISE
                    // Both the started and opened events are sent in one call, with inApp set to
                    // false.
                    analytics.send(
                        *arrayOf(
                            AnalyticsEvent.LessonStarted(
                                learnTabsState = null,
                                lessonType = lessonType,
                                source = PracticeSource.PRACTICE,
                                isOverwritten = false,
                            ),
                            AnalyticsEvent.LessonOpened(
                                learnTabsState = null,
                                lessonType = lessonType,
                                source = PracticeSource.PRACTICE,
                                isOverwritten = false,
                            ),
                        ),
                        inApp = false,
                    )

                    PracticeExpressionsAction.OpenLesson(
                        arguments = LessonArguments(
                            lessonType = lessonType,
                            expressionListType = ExpressionListType.Passive,
                        )
                    )
                }
            }
            actionEvents.send(action)

        }
    }

    /**
     * Each screen start counts as an appearance; the throttling in init keeps bursts of them from
     * showing the tooltip more than once.
     */
    override fun onStart() {
        viewModelScope.launch {
            onScreenAppear.emit(Unit)
        }
    }

    private suspend fun showPracticeTooltipIfNeeded() {
        // Users with this setting true never get the tooltip, and the shown-flag is not checked
        // for them.
        val registeredWithAtLeastAppVersion5 = userSettingsRepository
            .getSetting(UserSettingKey.REGISTERED_WITH_AT_LEAST_APP_VERSION_5, false)
            .first()

        if (registeredWithAtLeastAppVersion5) return

        val practiceTooltipsShown = userSettingsRepository
            .getSetting(UserSettingKey.PRACTICE_COMPONENTS_TOOLTIP_FLOW_SHOWN, false)
            .first()

        if (!practiceTooltipsShown) {
            // After a 500 delay, the tooltip is sent first and then the shown-flag is stored, so a
            // failure while writing the flag cannot stop the tooltip already sent.
            delay(500)
            actionEvents.send(PracticeExpressionsAction.ShowTooltip)
            updatePracticeComponentsTooltipFlowShownUserSetting()
        }
    }

    /** Stores that the practice tooltips have shown, so they show once; a failed write is offered again. */
    suspend fun updatePracticeComponentsTooltipFlowShownUserSetting() {
        handleErrors(
            userSettingsRepository.update(mapOf(UserSettingKey.PRACTICE_COMPONENTS_TOOLTIP_FLOW_SHOWN to true)),
            ActionFunction(this, 1),
        ).collect()
    }

    init {
        // Only the first appearance in each 400 window passes through. Each check runs in its own
        // viewModelScope job, so collectLatest does not cancel a check still in progress when the
        // next appearance arrives.
        viewModelScope.launch {
            onScreenAppear
                .throttleFirst(400, dateTimeProvider)
                .collectLatest {
                    viewModelScope.launch { showPracticeTooltipIfNeeded() }
                }
        }

        // Counts creation of the view model as the first appearance; replay keeps it for the
        // collector started above.
        viewModelScope.launch {
            onScreenAppear.emit(Unit)
        }
    }
}
