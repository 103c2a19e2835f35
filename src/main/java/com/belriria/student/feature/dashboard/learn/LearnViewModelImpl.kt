/*
 * Drives the Learn tab of the dashboard: it loads the current level's info and content skeleton,
 * combines them with the user and per-lesson progress into the list of level items, and turns
 * scroll, click, link and lifecycle callbacks into LearnAction events sent through actions. State
 * is held in MutableStateFlows, and derived StateFlows for the items, section tabs, timer
 * visibility and FAB recompute whenever their sources change. Coroutines started in init keep the
 * selected tab, the loading flag and the next lesson to continue with in step. The screen reports
 * what it shows through onItemsViewed and setLoadItemRange, which choose the lessons whose
 * progress is fetched, and reports layout through onLevelContentLaidOut, which ends the loading
 * state. A level change or a skeleton at least a day old resets the level state and reloads it.
 */
package com.belriria.student.feature.dashboard.learn

import datetime.DateTimeProvider

import settings.AppSettingsRepository

import action.ActionChannel
import action.ActionChannelFactory

import learningtimer.LearningTimerProvider
import timer.TimerState
import visibility.TimerVisibility

import usersettings.UserSettingsRepository

import content.ContentRepository

import crashlytics.CrashlyticsLogger

import timer.LearnTabsState
import com.belriria.student.feature.dashboard.learn.LearnViewModel
import com.belriria.student.feature.dashboard.learn.ScrollPosition
import com.belriria.student.feature.dashboard.learn.toLearnTabs

import lesson.LessonRepository

import user.UserRepository

import config.AppFlavor

import content.ContentSkeletonItem
import com.belriria.student.model.core.LessonType

import engagement.UserEngagementController

import subscription.SubscriptionRepository

import hud.HudData

import androidx.lifecycle.viewModelScope

import lesson.LessonProgress

import com.belriria.student.R
import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.feature.deeplink.model.DeeplinkAction
import com.belriria.student.feature.onboarding.StartupAction
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.user.User
import com.belriria.student.network.error.BelririaApiError

import base.BaseViewModel

import com.belriria.student.feature.dashboard.learn.LevelContentItem
import com.belriria.student.feature.dashboard.learn.placeholderLevelContentItems
import com.belriria.student.feature.dashboard.learn.toLevelContentItems

import app.events.AppEvent
import app.events.EventBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.Continuation
import app.support.UiActionHandler
import app.billing.shop.SwitchedFunction1
import app.progress.ProgressLoader
import dalvalix.LessonActionFunction

import vibration.VibrationType
import vibration.Vibrator

import tracking.Analytics

import resources.ResourceProvider

/**
 * LearningTimerProvider and UserEngagementController members are delegated to the injected
 * instances, and several engagement callbacks below also forward to userEngagementController
 * explicitly.
 */
class LearnViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val contentRepository: ContentRepository,
    private val lessonRepository: LessonRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val flavor: AppFlavor,
    private val dateTimeProvider: DateTimeProvider,
    private val learningTimer: LearningTimerProvider,
    private val eventBus: EventBus,
    private val analytics: Analytics,
    private val userEngagementController: UserEngagementController,
    private val resourceProvider: ResourceProvider,
    private val appSettingsRepository: AppSettingsRepository,
    private val vibrator: Vibrator,
) : BaseViewModel(crashlytics, userRepository), LearningTimerProvider by learningTimer, UserEngagementController by userEngagementController,
    LearnViewModel {

    /**
     * Every UI effect of this view model goes out through actions.send; no method here touches the
     * view directly.
     */
    override val actions: ActionChannel<LearnAction> = ActionChannelFactory.create(this)

    private val _user = MutableStateFlow<User?>(null)
    override val user: StateFlow<User?> = _user.asStateFlow()

    /**
     * Progress keyed by lesson id, filled in lesson by lesson by getProgressByLessonIds and
     * cleared by resetLessonProgressScope.
     */
    private val lessonsProgress = MutableStateFlow<Map<Long, LessonProgress>>(emptyMap())
    /**
     * Null until the first skeleton arrives, so filterNotNull consumers wait; resetLevelState sets
     * it to an empty list, not null, which those consumers do let through.
     */
    private val contentSkeleton = MutableStateFlow<List<ContentSkeletonItem>?>(null)
    /**
     * Ids of locked bonus lessons whose lock icon should animate; onItemClicked adds an id and
     * onLockIconAnimated removes it.
     */
    private val lessonIdsToAnimateLockIcon = MutableStateFlow<Set<Long>>(emptySet())
    /**
     * Source for the selected tab while the user scrolls; it is left unchanged during automatic
     * scrolls.
     */
    private val firstCompletelyVisibleItemIndex = MutableStateFlow(0)
    private val selectedTabIndex = MutableStateFlow(0)

    private val _currentLevelInfo = MutableStateFlow<HudData?>(null)
    override val currentLevelInfo: StateFlow<HudData?> = _currentLevelInfo.asStateFlow()
    /**
     * Brackets loadCurrentLevelInfo so that onResume does not start a second level info request
     * while one is running.
     */
    private val isCurrentLevelInfoLoading = MutableStateFlow(false)
    /**
     * Set by onLevelContentLaidOut and cleared before each load, so the loading state ends only
     * after the view has laid out the new content.
     */
    private val isLevelContentLaidOut = MutableStateFlow(false)
    /**
     * Index in levelContentItems of the first lesson flagged isNextToContinueWith, or null when no
     * lesson has that flag.
     */
    private val nextLessonToContinueWithIndex = MutableStateFlow<Int?>(null)

    private val _fabState = MutableStateFlow<LearnFabState>(LearnFabState.FabHidden)
    /**
     * Each FAB state also sends SetFabVisible, which is true for any state other than FabHidden;
     * stateIn uses the base class's sharingStarted.
     */
    override val fabState: StateFlow<LearnFabState> = _fabState.onEach {
        actions.send(LearnAction.SetFabVisible(it != LearnFabState.FabHidden))
    }.stateIn(
        scope = viewModelScope,
        started = sharingStarted,
        initialValue = LearnFabState.FabHidden
    )

    private val _isLevelLoading = MutableStateFlow(true)
    override val isLevelLoading: StateFlow<Boolean> = _isLevelLoading.asStateFlow()
    /**
     * Inclusive item index range reported by setLoadItemRange; lessons inside it get their
     * progress loaded. Both start at 0, so at first only item 0 is considered.
     */
    private var indexFromLoadItems = 0
    private var indexToLoadItems = 0
    /**
     * -1 until onItemsViewed first reports a position.
     */
    private val lastVisibleItemIndex = MutableStateFlow(-1)

    /**
     * Rebuilt whenever any source emits. combine keeps the latest value of each source, so nulls
     * filtered out later do not erase the values already held. Eager sharing means the list is
     * kept up to date even without collectors, and the placeholder items are shown until every
     * source has emitted once.
     */
    override val levelContentItems: StateFlow<List<LevelContentItem>> = combine(
        currentLevelInfo.filterNotNull(),
        contentSkeleton.filterNotNull(),
        userRepository.observeUser(100L).filterNotNull(),
        lessonsProgress,
        lessonIdsToAnimateLockIcon
    ) { levelInfo, skeleton, user, progress, lockIconLessonIds ->
        skeleton.toLevelContentItems(levelInfo, user, progress, lockIconLessonIds)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = placeholderLevelContentItems()
    )

    /**
     * One tab per section of the skeleton. findSectionIndexForItem treats each tab's id as the
     * index of that section's first item.
     */
    override val sectionIndicators: StateFlow<List<LearnTabsState>> = contentSkeleton
        .filterNotNull()
        .map { skeleton -> skeleton.toLearnTabs() }
        .stateIn(
            scope = viewModelScope,
            started = sharingStarted,
            initialValue = emptyList()
        )

    /**
     * Pro users never see the timer. Other users see it unless the last visible index equals the
     * last index of the current items. For example, with 20 items, a last visible index of 12
     * gives SHOW and 19 gives HIDE.
     */
    override val timerVisibility: StateFlow<TimerVisibility> = combine(
        lastVisibleItemIndex,
        user.filterNotNull()
    ) { lastVisibleItem, user ->
        when {
            user.isPro -> TimerVisibility.HIDE
            lastVisibleItem != levelContentItems.first().lastIndex -> TimerVisibility.SHOW
            else -> TimerVisibility.HIDE
        }
    }.stateIn(
        scope = viewModelScope,
        started = sharingStarted,
        initialValue = TimerVisibility.UNINITIALIZED
    )

    /**
     * True from onAutomaticScrollStarted until resetAutomaticScroll or onCurrentTabReselected;
     * while set, scroll reports do not move the selected tab.
     */
    private var isAutomaticScrollInProgress = false

    /**
     * Time of the last skeleton load completion; onResume compares it with now to reload once a
     * day has passed.
     */
    private var contentSkeletonTimestamp = dateTimeProvider.now()
    /**
     * A scope separate from viewModelScope so resetLessonProgressScope can cancel pending progress
     * loads without touching anything else. SupervisorJob keeps one failed load from cancelling
     * the others.
     */
    private var lessonProgressScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        loadLevelContentItems()

        viewModelScope.launch {
            userRepository.observeUser().collect { _user.value = it }
        }

        viewModelScope.launch {
            // A MutableStateFlow drops equal values, so ShowTabSelected is sent only when the
            // index actually changes.
            selectedTabIndex.collectLatest {
                actions.send(LearnAction.ShowTabSelected(it))
            }
        }

        viewModelScope.launch {
            firstCompletelyVisibleItemIndex.collectLatest {
                selectedTabIndex.value = findSectionIndexForItem(it)
            }
        }

        // Tab lookups made before sections existed returned 0; once a non-empty section list
        // arrives, the tab is recomputed from the current scroll position.
        viewModelScope.launch {
            sectionIndicators.filter { it.isNotEmpty() }.collectLatest {
                selectedTabIndex.value = findSectionIndexForItem(firstCompletelyVisibleItemIndex.value)
            }
        }

        viewModelScope.launch {
            // The level counts as loaded once its content has been laid out
            combine(
                currentLevelInfo.filterNotNull(),
                contentSkeleton.filterNotNull(),
                isLevelContentLaidOut
            ) { _, _, isLaidOut -> isLaidOut }.collectLatest { isLaidOut ->
                if (isLaidOut) {
                    // It is never set back to false here; resetLevelState and the load's onStart
                    // set it to true again.
                    _isLevelLoading.value = false
                }
            }
        }

        viewModelScope.launch {
            // StateFlow deduplication means the list scrolls only when the next lesson index
            // changes, not on every item rebuild.
            nextLessonToContinueWithIndex.filterNotNull().collectLatest {
                scrollTo(it)
            }
        }

        viewModelScope.launch {
            eventBus.subscribe(AppEvent.LanguageLevelChanged::class) {
                onLanguageLevelUpdated()
            }
        }

        launchRequest(SwitchedFunction1(this, 7))

        // A new item list may contain lessons in the visible range that have no progress yet.
        viewModelScope.launch {
            levelContentItems.collectLatest {
                loadVisibleLessonsProgress()
            }
        }

        viewModelScope.launch {
            observeNextLessonToContinueWith()
        }
    }

    override fun start(): Flow<TimerState> = learningTimer.start()

    /**
     * Puts the tab back into its loading state before a reload. The empty skeleton passes
     * filterNotNull, so levelContentItems is rebuilt from it together with the previously held
     * level info.
     */
    private fun resetLevelState() {
        isLevelContentLaidOut.value = false
        _isLevelLoading.value = true
        _currentLevelInfo.value = null
        contentSkeleton.value = listOf()
    }

    private fun updateContentSkeletonTimestamp() {
        contentSkeletonTimestamp = dateTimeProvider.now()
    }

    /**
     * The range is stored first because loadVisibleLessonsProgress reads the fields, not
     * parameters.
     */
    override fun setLoadItemRange(indexFromLoadItems: Int, indexToLoadItems: Int) {
        this.indexFromLoadItems = indexFromLoadItems
        this.indexToLoadItems = indexToLoadItems
        viewModelScope.launch {
            loadVisibleLessonsProgress()
        }
    }

    override fun onLevelContentLaidOut() {
        isLevelContentLaidOut.value = true
    }

    override fun onItemsViewed(firstItemVisible: Int, lastItemVisible: Int, firstItemCompletelyVisible: Int) {
        lastVisibleItemIndex.value = lastItemVisible
        viewModelScope.launch {
            updateFabState(lastItemVisible, firstItemVisible)
        }
        // -1 means no item is completely visible
        val firstVisible = firstItemCompletelyVisible.takeIf { it != -1 } ?: firstItemVisible
        // During an automatic scroll, intermediate positions would flip the selected tab, so only
        // user scrolls update it.
        if (!isAutomaticScrollInProgress) {
            firstCompletelyVisibleItemIndex.value = firstVisible
        }
    }

    override fun onListScrolled(index: Int?, offset: Int) {
        userEngagementController.onListScrolled(index, offset)
    }

    override fun onEngagementRefresh() {
        userEngagementController.onEngagementRefresh()
    }

    override fun onDeeplinkAction(deeplinkAction: DeeplinkAction) {
        userEngagementController.onDeeplinkAction(deeplinkAction)
        // A signed-in user's link: the dashboard opens on its home, this tab; the others open what they name.
        when (deeplinkAction) {
            is DeeplinkAction.OpenScreen -> actions.send(LearnAction.OpenScreen(deeplinkAction.screen))
            is DeeplinkAction.OpenContent -> viewModelScope.launch { openContent(deeplinkAction.contentId) }
            is DeeplinkAction.DktRedirect -> actions.send(LearnAction.OpenInstitutionalLogin)
            DeeplinkAction.Home -> Unit
            DeeplinkAction.NONE -> actions.send(LearnAction.ShowError(resourceProvider.getString(R.string.deeplink_unsupported)))
        }
    }

    /** The lesson of the level's map that a link names, opened as its item opens: a locked one offers Pro. */
    private suspend fun openContent(contentId: String) {
        // Waits until the item list holds at least one Lesson, then matches the link's id against
        // each lesson id rendered as a string. Any locked match goes to sales, whatever its type,
        // unlike onItemClicked.
        val lesson = levelContentItems.first { items -> items.any { it is LevelContentItem.Lesson } }
            .filterIsInstance<LevelContentItem.Lesson>().firstOrNull { it.id.toString() == contentId }
        when {
            lesson == null -> actions.send(LearnAction.ShowError(resourceProvider.getString(R.string.deeplink_unsupported)))
            lesson.isLocked -> actions.send(LearnAction.OpenSales(SalesMode.FetchByPosition(SalesPosition.LOCKED_CONTENT)))
            else -> openLesson(lesson)
        }
    }

    override fun onStartupAction(startupAction: StartupAction) {
        userEngagementController.onStartupAction(startupAction)
    }

    override fun onEngagementPaused() {
        userEngagementController.onEngagementPaused()
    }

    override fun onAutomaticScrollStarted() {
        isAutomaticScrollInProgress = true
    }

    override fun resetAutomaticScroll() {
        isAutomaticScrollInProgress = false
    }

    override fun onPromotionCodeRedeemed(code: String?) {
        // handleErrors is given shouldPropagateError, so the listed API error codes become
        // ShowError actions; each successful result is sent as PromotionCodeRedeemed.
        if (code != null) {
            viewModelScope.launch {
                handleErrors(subscriptionRepository.redeem(code)) { onError { shouldPropagateError(it) } }
                    .map { LearnAction.PromotionCodeRedeemed(it) }
                    .collect(actions::send)
            }
        } else {
            // A null code is reported as an unknown error, and nothing is redeemed.
            actions.send(LearnAction.ShowError(resourceProvider.getString(R.string.error_unknown)))
        }
    }

    override fun onEngagementResumed() {
        userEngagementController.onEngagementResumed()
    }

    override fun onEngagementTick() {
        userEngagementController.onEngagementTick()
    }

    override fun onRetry() {
        actions.send(LearnAction.Retry)
    }

    override fun onBannerDismissed() {
        actions.send(LearnAction.BannerDismissed)
    }

    override fun onDismissRequested() {
        actions.send(LearnAction.Dismiss)
    }

    override fun onCloseRequested() {
        actions.send(LearnAction.Close)
    }

    override fun onFabClicked() {
        viewModelScope.launch {
            // first() on a StateFlow returns its current value at once, so this uses the index
            // known right now. Without a next lesson, the list scrolls to the top instead.
            nextLessonToContinueWithIndex.first()?.let {
                scrollTo(it)
            } ?: run {
                actions.send(LearnAction.ScrollToTop(ScrollPosition.CENTER))
            }

            // Vibration follows either branch.
            vibrator.vibrate(VibrationType.CLICK)
        }
    }

    /**
     * The tab's id is the index of its section's first item, so the list scrolls to put that item
     * at the top.
     */
    override fun onTabSelected(selectedTabIndex: Int) {
        this.selectedTabIndex.value = selectedTabIndex
        val id = sectionIndicators.value[selectedTabIndex].id
        actions.send(LearnAction.ScrollToItem(id, ScrollPosition.TOP))
    }

    override fun onAvatarClicked() {
        actions.send(LearnAction.OpenLevelChooser)
    }

    override fun onLevelCountersClicked() {
        actions.send(LearnAction.OpenLevelChooser)
    }

    override fun onCurrentTabClicked() {
        actions.send(LearnAction.OpenTabMenu(selectedTabIndex.value))
    }

    /**
     * A reselect ends any automatic scroll state and resends the current tab so the view can
     * re-show it.
     */
    override fun onCurrentTabReselected() {
        isAutomaticScrollInProgress = false
        actions.send(LearnAction.ShowTabSelected(selectedTabIndex.value))
    }

    override fun onLanguageLevelUpdated() {
        viewModelScope.launch {
            resetLevelState()
            loadLevelContentItems()
            // The new level's info too: the tab is not resumed again under the level chooser sheet.
            loadCurrentLevelInfo()
        }
    }

    /**
     * Removing the id stops the animation from replaying on the next rebuild of the items.
     */
    override fun onLockIconAnimated(lessonItem: LevelContentItem.Lesson) {
        lessonIdsToAnimateLockIcon.update { it - lessonItem.id }
    }

    /**
     * Lessons still loading ignore clicks. Unlocked lessons open. Locked bonus lessons animate
     * their lock, locked exam lessons show their requirement, and other locked lessons open sales.
     * A level test opens only when unlocked; a locked one does nothing.
     */
    override fun onItemClicked(item: LevelContentItem) {
        if (item is LevelContentItem.Lesson) {
            if (!item.isLoading) {
                if (!item.isLocked) {
                    viewModelScope.launch {
                        openLesson(item)
                    }
                    return
                }
                when (item.type) {
                    LessonType.BONUS -> lessonIdsToAnimateLockIcon.update { it + item.id }
                    LessonType.PA_EXAM_FOR_LEVEL, LessonType.PA_EXAM_FOR_TOPIC -> {
                        val requirement = InfoType.PublicAdministrationExamRequirement(
                            item.examRequirement!!.title,
                            item.examRequirement.description
                        )
                        actions.send(LearnAction.ShowInfo(requirement))
                    }
                    else -> actions.send(
                        LearnAction.OpenSales(SalesMode.FetchByPosition(SalesPosition.LOCKED_CONTENT))
                    )
                }
            }
        } else if (item is LevelContentItem.LevelTest && !item.isLocked) {
            viewModelScope.launch {
                openLevelTest()
            }
        }
    }

    override fun onResume() {
        userEngagementController.onEngagementResumed()
        // For example, a skeleton loaded on the previous calendar day gives daysBetween of 1 or
        // more and triggers a full reload.
        if (dateTimeProvider.daysBetween(contentSkeletonTimestamp, dateTimeProvider.now()) >= 1L) {
            viewModelScope.launch {
                reloadLevelContent()
            }
        }
        // Skipped while loadCurrentLevelInfo is running, to avoid overlapping requests.
        if (!isCurrentLevelInfoLoading.value) {
            launchRequest(SwitchedFunction1(this, 7))
        }
        viewModelScope.launch {
            refreshUser()
        }
    }

    /**
     * Pending progress loads and the timer sync stop while the screen is paused; onResume does not
     * restart the timer sync.
     */
    override fun onPause() {
        resetLessonProgressScope()
        timerSync?.cancel()
    }

    /** The running sync of the timer; a new one (a resume, a retry) replaces it. */
    private var timerSync: Job? = null

    override suspend fun updateNeedToSendChargeAlertSettings() {
        userSettingsRepository.update(mapOf(usersettings.UserSettingKey.NEED_TO_SEND_CHARGE_ALERT_SETTINGS to false)).collect {}
    }

    /**
     * collectLatest cancels the running timer collection whenever visibility changes, so the timer
     * runs only while the latest visibility is SHOW.
     */
    override fun syncTimer() {
        timerSync?.cancel()
        timerSync = viewModelScope.launch {
            timerVisibility.collectLatest {
                if (it == TimerVisibility.SHOW) handleErrors(start(), LessonActionFunction(this@LearnViewModelImpl, 4)).collect {}
            }
        }
    }

    override fun onViewDestroyed() {
        resetLessonProgressScope()
    }

    /**
     * Clears the laid-out flag first, so the loading flag is not cleared by a layout of the old
     * content.
     */
    fun loadLevelContentItems() {
        isLevelContentLaidOut.value = false
        launchRequest(UiActionHandler(this, 6))
    }

    /** Launched by UiActionHandler kind 6 as "loadLevelContentItems" in the Learn screen's error group. */
    class ContentLoader(private val viewModel: LearnViewModelImpl, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = viewModel.loadLevelContent()
    }

    /**
     * The level is read once, when the load starts. zip passes a skeleton on only after a matching
     * user emission, pairing them one to one. onCompletion runs on normal end, on error and on
     * cancellation alike, so the timestamp is reset even after a failed load.
     */
    private suspend fun loadLevelContent() {
        coroutineScope {
            val userUpdates = userRepository.observeUser()
            val skeletonUpdates = contentRepository.getContentSkeleton(getCurrentLevel())
                .zip(userUpdates) { skeleton, _ -> skeleton }
            handleErrors(skeletonUpdates.onStart { _isLevelLoading.value = true }) { onError { shouldPropagateError(it) } }
                .onCompletion { updateContentSkeletonTimestamp() }
                .collectLatest { skeleton ->
                    contentSkeleton.value = skeleton
                }
        }
    }

    /**
     * Cancels every pending progress load, replaces the scope so later loads can still launch, and
     * empties the progress map.
     */
    fun resetLessonProgressScope() {
        lessonProgressScope.cancel()
        lessonProgressScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        lessonsProgress.value = emptyMap()
    }

    /**
     * The tab is set directly, because an automatic scroll does not update it through
     * onItemsViewed.
     */
    private fun scrollTo(index: Int) {
        actions.send(LearnAction.ScrollToItem(index, ScrollPosition.CENTER))
        selectedTabIndex.value = findSectionIndexForItem(index)
    }

    /**
     * For example, with section ids 0, 5 and 12 and a skeleton of 20 items, index 7 falls in 5
     * until 12 and gives 1, index 15 falls in 12 until 20 and gives 2, and index 25 matches no
     * section and gives 0. An empty section list also gives 0.
     */
    fun findSectionIndexForItem(index: Int): Int {
        val sections = sectionIndicators.value
        sections.forEachIndexed { i, section ->
            // A section spans up to the first item of the next section, the last one up to the end
            val nextSectionIndex = if (i < sections.size - 1) {
                sections[i + 1].id
            } else {
                contentSkeleton.value!!.size
            }
            if (index in section.id until nextSectionIndex) {
                return i
            }
        }
        return 0
    }

    private suspend fun getCurrentLevel(): Int = userRepository.getUser().currentLevel

    /**
     * The flag stays true for the whole request, which onResume checks before starting another.
     */
    internal suspend fun loadCurrentLevelInfo() {
        isCurrentLevelInfoLoading.value = true
        _currentLevelInfo.value = contentRepository.getLevelInfo(getCurrentLevel())
        isCurrentLevelInfoLoading.value = false
    }

    /**
     * Same reset as a level change, but the level info is not loaded here; onResume's own request
     * covers that.
     */
    private suspend fun reloadLevelContent() {
        resetLevelState()
        loadLevelContentItems()
    }

    private suspend fun refreshUser() {
        _user.value = userRepository.getUser()
    }

    /**
     * Recomputed on each item list. indexOfFirst returns -1 when no lesson is flagged, and takeIf
     * maps that to null.
     */
    private suspend fun observeNextLessonToContinueWith() {
        levelContentItems.collectLatest { items ->
            nextLessonToContinueWithIndex.value = items
                .indexOfFirst { it is LevelContentItem.Lesson && it.isNextToContinueWith }
                .takeIf { it != -1 }
        }
    }

    /**
     * The FAB hides when there is no next lesson or when it is on screen. For example, with the
     * next lesson at 8, visible items 2..6 give FabVisible and 5..10 give FabHidden.
     */
    private suspend fun updateFabState(lastItemVisible: Int, firstItemVisible: Int) {
        val nextLessonIndex = nextLessonToContinueWithIndex.first()
        _fabState.value = if (nextLessonIndex == null || nextLessonIndex in firstItemVisible..lastItemVisible) {
            LearnFabState.FabHidden
        } else {
            LearnFabState.FabVisible
        }
    }

    private suspend fun openLesson(item: LevelContentItem.Lesson) {
        actions.send(LearnAction.OpenLesson(lessonRepository.getLesson(item.id)))
    }

    private suspend fun openLevelTest() {
        actions.send(LearnAction.OpenLevelTest(getCurrentLevel()))
    }

    /**
     * The range is inclusive. For example, indexes 3..6 collect the ids of whichever of items 3,
     * 4, 5 and 6 are lessons, read from the item list as it is at this moment.
     */
    private suspend fun loadVisibleLessonsProgress() {
        val lessonIds = ArrayList<Long>()
        levelContentItems.value.forEachIndexed { index, item ->
            if (index in indexFromLoadItems..indexToLoadItems && item is LevelContentItem.Lesson) {
                lessonIds.add(item.id)
            }
        }
        loadLessonsProgress(lessonIds)
    }

    /**
     * Launched in lessonProgressScope so that a pause or view destruction cancels it.
     */
    private fun loadLessonsProgress(lessonIds: ArrayList<Long>) {
        lessonProgressScope.launch { ProgressLoader(this@LearnViewModelImpl, lessonIds, null)(this) }
    }

    /** The progress of each of [lessonIds], merged in as it arrives (ProcessingLambda kind 2's "getProgressByLessonIds"). */
    internal suspend fun getProgressByLessonIds(lessonIds: List<Long>) {
        // Ids are fetched one after another in list order. If one call throws, the remaining ids
        // are not fetched.
        coroutineScope {
            lessonIds.forEach { lessonId ->
                val progress = lessonRepository.getLessonProgress(lessonId)
                lessonsProgress.update { it + (lessonId to progress) }
            }
        }
    }

    /**
     * For a BelririaApiError with one of the listed codes, the message is shown and false is
     * returned so the error goes no further; every other error returns true. For example, code 606
     * sends ShowError and returns false, while code 500 returns true.
     */
    private fun shouldPropagateError(e: Throwable): Boolean {
        if (e is BelririaApiError) {
            when (e.code) {
                602, 606, 616, 608, 609 -> {
                    actions.send(LearnAction.ShowError(e.message))
                    return false
                }
            }
        }
        return true
    }
}
