/*
 * Builds a paged list of expressions for one screen type, turns the loaded pages into list rows,
 * and decides when the learning timer and the start-lesson button are shown. Loading is started
 * only through onScreenAppear: init, onStart and onListBottomReached emit into it, and one
 * collector reads pagingState to fetch either page 1 or the next page. pagingState, page,
 * expressions, isReloading and lessonAvailabilityStatus are shared state, and onStop resets all of
 * them so the next appear reloads from page 1. expressionItems is derived from that state, and
 * timerVisibility and isStartLessonButtonEnabled are built on top of expressionItems. Favourite
 * toggles change the list at once and restore the old expression if the repository call fails.
 */
package expressionlist

import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.learning.expression.Expression
import com.belriria.student.model.practice.ExpressionCategory
import expression.list.ExpressionListItem
import java.util.Collections
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import user.UserRepository
import action.ActionChannelFactory
import tracking.Analytics
import tracking.AnalyticsEvent
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import datetime.DateTimeProvider
import expression.ExpressionRepository
import flowutil.debounce
import learningtimer.LearningTimerProvider
import visibility.TimerVisibility
import lesson.LessonAvailabilityStatus
import paging.PagingState
import practice.PracticeSource
import vibration.VibrationType
import vibration.Vibrator

/**
 * Timer members come from the learningTimer delegate, and crashlytics and userRepository go to
 * BaseViewModel. userRepository is also observed here to decide timerVisibility.
 */
internal class ExpressionListViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    dateTimeProvider: DateTimeProvider,
    val expressionRepository: ExpressionRepository,
    learningTimer: LearningTimerProvider,
    private val analytics: Analytics,
    private val vibrator: Vibrator
) : BaseViewModel(crashlytics, userRepository),
    ExpressionListView,
    LearningTimerProvider by learningTimer {

    override val actions = ActionChannelFactory.create<ExpressionListAction>(this)

    /**
     * A shared flow with no replay drops any emission made while nothing collects it, so init
     * starts the collector before it launches its own emit; the extra buffer slot lets emit return
     * while the collector is busy.
     */
    private val onScreenAppear = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Starts true so the list first shows placeholder rows. Only a successful first-page response
     * sets it to false, and onStop sets it back to true.
     */
    val isReloading = MutableStateFlow(true)

    val pagingState =
        MutableStateFlow<PagingState>(PagingState.FIRST_PAGE_NOT_LOADED_YET)
    /**
     * Holds the number of the last page loaded, 0 before any page. A next-page request asks for
     * page + 1, so after the first page it asks for page 2.
     */
    val page = MutableStateFlow(0)

    private val _screenType = MutableStateFlow<ExpressionListType?>(null)
    override val screenType: StateFlow<ExpressionListType?> = _screenType.asStateFlow()

    /**
     * Compared with the last row index in timerVisibility to tell whether the list has been
     * scrolled to its end.
     */
    override fun setLastVisibleItemIndex(index: Int) {
        lastVisibleItemIndex.value = index
    }

    /**
     * Both the row list and the loader wait for the first non-null type, so nothing loads or
     * builds until this is called.
     */
    override fun setScreenType(type: ExpressionListType) {
        _screenType.value = type
    }

    val expressions = MutableStateFlow<List<Expression>>(listOf())
    val expressionCategory = MutableStateFlow<ExpressionCategory?>(null)

    // Ids of expressions whose favourite toggle is still running.
    private val expressionFavouritesInProgress: MutableList<Long> =
        Collections.synchronizedList(mutableListOf())

    /**
     * Stays at the empty initial list until a screen type is set. It is started eagerly, so the
     * value stays current even when nothing is collecting it.
     */
    override val expressionItems: StateFlow<List<ExpressionListItem>> =
        combine(
            screenType.filterNotNull(),
            expressions,
            isReloading,
            pagingState
        ) { screenType, expressions, isReloading, pagingState ->
            buildList {
                // While reloading, it shows ten placeholder rows with ids -1 to -10, each followed
                // by a divider, which makes 20 rows in total.
                if (isReloading) {
                    (1L..10L).forEach { dummyIndex ->
                        add(ExpressionListItem.ExpressionLoadingItem(-dummyIndex))
                        add(ExpressionListItem.DividerItem(true))
                    }
                    return@buildList
                }

                // Reached only once a load has finished, because the reloading case returns first.
                if (expressions.isEmpty()) {
                    add(ExpressionListItem.EmptyItem(screenType))
                    return@buildList
                }

                // The inner list alternates expression and divider rows, and dropLast(1) removes
                // the trailing divider. For example, 3 expressions give 5 rows: E, D, E, D, E.
                addAll(
                    buildList {
                        expressions.forEach { expression ->
                            add(
                                ExpressionListItem.ExpressionItem(
                                    id = expression.id,
                                    expression = expression
                                )
                            )

                            add(ExpressionListItem.DividerItem(false))
                        }
                    }.dropLast(1)
                )

                // Adds a footer spinner only while a next page is being fetched.
                if (pagingState == PagingState.LOADING) {
                    add(ExpressionListItem.LoadingItem)
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, listOf())

    private val lastVisibleItemIndex = MutableStateFlow(-1)
    private val isListHeightCompletelyFilled = MutableStateFlow(false)

    /**
     * The checks run in order. Pro users always get HIDE. An empty list, a reload, a last visible
     * index short of the final row, or a list that does not fill its height each give SHOW;
     * otherwise the result is HIDE. Example: with 5 rows, a last visible index of 4 and a filled
     * list give HIDE, while an index of 3 gives SHOW. The value is UNINITIALIZED until all five
     * sources have emitted.
     */
    override val timerVisibility: StateFlow<TimerVisibility> =
        combine(
            lastVisibleItemIndex,
            userRepository.observeUser(TIMER_DELAY).filterNotNull(),
            expressionItems,
            isReloading,
            isListHeightCompletelyFilled
        ) { lastVisibleItemIndex, user, expressionItems, isReloading, isListHeightCompletelyFilled ->
            if (user.isPro) {
                return@combine TimerVisibility.HIDE
            }

            if (expressionItems.any { it is ExpressionListItem.EmptyItem }) {
                return@combine TimerVisibility.SHOW
            }

            if (isReloading) {
                return@combine TimerVisibility.SHOW
            }

            if (lastVisibleItemIndex != expressionItems.lastIndex) {
                return@combine TimerVisibility.SHOW
            }

            if (!isListHeightCompletelyFilled) {
                return@combine TimerVisibility.SHOW
            }

            TimerVisibility.HIDE
        }.stateIn(viewModelScope, sharingStarted, TimerVisibility.UNINITIALIZED)

    val lessonAvailabilityStatus = MutableStateFlow<LessonAvailabilityStatus?>(null)

    /**
     * Needs at least one real expression row, so it is false during a reload and when the list is
     * empty. On the favourites screen at least one expression must also still be marked favourite,
     * since unfavouriting does not remove the row from the list.
     */
    override val isStartLessonButtonEnabled = combine(
        expressionItems,
        screenType,
        expressions
    ) { expressionItems, screenType, expressions ->
        expressionItems.any { it is ExpressionListItem.ExpressionItem } &&
            when (screenType) {
                ExpressionListType.Favourite -> {
                    expressions.any { it.isFavourite }
                }

                else -> {
                    true
                }
            }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    init {
        // Loads the next page whenever the screen appears or the list bottom is reached.
        viewModelScope.launch {
            onScreenAppear
                .debounce(400L, dateTimeProvider)
                .collectLatest {
                    // The load runs in its own viewModelScope job, so a newer emission that
                    // restarts collectLatest does not cancel a fetch that has already started.
                    viewModelScope.launch {
                        // Suspends until setScreenType has been called.
                        val type = screenType.filterNotNull().first()
                        when (type) {
                            is ExpressionListType.Category -> {
                                // Category screens page through the category the list was opened for.
                                expressionCategory.update { type.category }
                            }
                            else -> expressionCategory.update { null }
                        }

                        // FIRST_PAGE_NOT_LOADED_YET loads page 1, and LOADING, which only
                        // onListBottomReached sets, loads page + 1. IDLE and LAST_PAGE_LOADED
                        // fetch nothing, so onStart on a list that is already loaded does not
                        // refetch.
                        when (pagingState.value) {
                            PagingState.FIRST_PAGE_NOT_LOADED_YET -> {
                                expressionRepository
                                    .getPagedExpressions(
                                        page = 1,
                                        pageSize = 20,
                                        expressionCategoryId = expressionCategory.value?.id,
                                        isFavourite = screenType.value == ExpressionListType.Favourite
                                    )
                                    .catch {
                                        // On failure the state stays at the first page and
                                        // isReloading stays true, so the placeholder rows remain
                                        // until a later appear retries.
                                        pagingState.value = PagingState.FIRST_PAGE_NOT_LOADED_YET
                                    }
                                    .collect { response ->
                                        page.value = 1
                                        // Replaces the list rather than appending, because this is
                                        // the first page.
                                        expressions.value = response.items.toMutableList()
                                        pagingState.value = if (response.isLastPage) {
                                            PagingState.LAST_PAGE_LOADED
                                        } else {
                                            PagingState.IDLE
                                        }
                                        isReloading.value = false
                                        // Supplies the availability status that
                                        // onStartLessonButtonClicked waits for.
                                        lessonAvailabilityStatus.update { response.availabilityStatus }
                                    }
                            }

                            PagingState.LOADING -> {
                                expressionRepository
                                    .getPagedExpressions(
                                        page = page.value + 1,
                                        pageSize = 20,
                                        expressionCategoryId = expressionCategory.value?.id,
                                        isFavourite = screenType.value == ExpressionListType.Favourite
                                    )
                                    .catch {
                                        // Returning to IDLE lets the next bottom-reached call
                                        // retry the same page. After onStop the reset state stays.
                                        if (pagingState.value == PagingState.LOADING) pagingState.value = PagingState.IDLE
                                    }
                                    .collect { response ->
                                        // A page that arrives after onStop reset the list is
                                        // dropped; the next appear loads page 1 again.
                                        if (pagingState.value != PagingState.LOADING) return@collect
                                        // Builds a new list so the StateFlow emits a new instance.
                                        // For example, with page at 1, two pages' worth of items
                                        // end up in expressions and page becomes 2.
                                        val tempExpressions = expressions.value.toMutableList()
                                        tempExpressions.addAll(response.items)
                                        page.value = page.value + 1
                                        expressions.value = tempExpressions
                                        pagingState.value = if (response.isLastPage) {
                                            PagingState.LAST_PAGE_LOADED
                                        } else {
                                            PagingState.IDLE
                                        }
                                    }
                            }

                            // Nothing is left to load, or a load has already finished and is
                            // waiting for the next bottom-reached call.
                            PagingState.IDLE,
                            PagingState.LAST_PAGE_LOADED -> return@launch
                        }
                    }
                }
        }

        // Requests the first page when the view model is created.
        viewModelScope.launch {
            onScreenAppear.emit(Unit)
        }
    }

    override fun onStartLessonButtonClicked() {
        viewModelScope.launch {
            // Suspends until a first page has set the status. After onStop the status is null
            // again, so a click waits for the reload. LOCKED opens the purchase dialog, and
            // AVAILABLE sends both analytics events and then opens the lesson.
            when (lessonAvailabilityStatus.filterNotNull().first()) {
                LessonAvailabilityStatus.LOCKED -> {
                    actions.send(
                        ExpressionListAction.ShowPurchaseSalesDialog(
                            SalesMode.FetchByPosition(SalesPosition.LOCKED_CONTENT)
                        )
                    )
                }
                LessonAvailabilityStatus.AVAILABLE -> {
                    analytics.send(
                        AnalyticsEvent.PracticeStarted(
                            lessonType = LessonType.EXPRESSION_EXERCISE,
                            practiceSource = PracticeSource.PRACTICE
                        ),
                        AnalyticsEvent.LessonStarted(
                            lessonType = LessonType.EXPRESSION_EXERCISE,
                            source = PracticeSource.PRACTICE
                        )
                    )

                    val screenType = screenType.filterNotNull().first()
                    actions.send(
                        ExpressionListAction.OpenLesson(
                            LessonArguments(
                                lessonType = LessonType.EXPRESSION_EXERCISE,
                                expressionListType = screenType
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Reported by the view and read only by timerVisibility.
     */
    override fun setListHeightCompletelyFilled(isFilled: Boolean) {
        isListHeightCompletelyFilled.value = isFilled
    }

    /**
     * Loads data only if onStop has reset the state or the first page has not loaded yet; in the
     * IDLE and LAST_PAGE_LOADED states the emission fetches nothing.
     */
    override fun onStart() {
        viewModelScope.launch {
            onScreenAppear.emit(Unit)
        }
    }

    /**
     * Returns every piece of paging state to its starting values. The list shows placeholders
     * again, and a next-page response still in flight is dropped by the guard in the loader.
     */
    override fun onStop() {
        isReloading.value = true
        expressions.value = emptyList()
        lessonAvailabilityStatus.value = null
        pagingState.value = PagingState.FIRST_PAGE_NOT_LOADED_YET
        page.value = 0
    }

    /**
     * Only expression rows react to a click; placeholders, dividers, the empty row and the footer
     * are ignored.
     */
    override fun onItemClicked(item: ExpressionListItem) {
        when (item) {

            is ExpressionListItem.ExpressionItem -> actions.send(
                ExpressionListAction.OpenExpressionAudioScreen(expression = item.expression)
            )
            else -> Unit
        }
    }

    override fun onBackPressed() {
        actions.send(ExpressionListAction.Back)
    }

    /**
     * Acts only from IDLE, so no second request starts while one is loading or after the last
     * page. The state is set to LOADING before the emit so that the loader takes the next-page
     * branch.
     */
    override fun onListBottomReached() {
        if (pagingState.value == PagingState.IDLE) {
            pagingState.value = PagingState.LOADING
            viewModelScope.launch {
                onScreenAppear.emit(Unit)
            }
        }
    }

    /**
     * A second click on the same id is ignored while that id is still in progress. The row flips
     * at once; the repository result then replaces it, and an error restores the original
     * expression.
     */
    override fun onItemFavouriteButtonClicked(item: ExpressionListItem.ExpressionItem) {
        synchronized(expressionFavouritesInProgress) {
            if (expressionFavouritesInProgress.contains(item.expression.id)) return
            viewModelScope.launch {
                val expressionId = item.expression.id
                expressionFavouritesInProgress.add(expressionId)

                updateExpression(item.expression.run { copy(isFavourite = !isFavourite) })

                expressionRepository
                    .toggleFavourite(expressionId, showGlobalLoading = false)
                    .handleErrors {
                        onError {
                            // Restores the expression as it was before the toggle.
                            updateExpression(item.expression)
                            false
                        }
                    }
                    .onCompletion {
                        // Runs whether the toggle succeeds or fails, which frees the id for
                        // another toggle and vibrates in both cases.
                        expressionFavouritesInProgress.remove(expressionId)
                        vibrator.vibrate(VibrationType.CLICK)

                    }.collect {
                        // Replaces the flipped copy with the expression returned by the
                        // repository.
                        updateExpression(it)
                    }
            }
        }
    }

    /**
     * Replaces every entry with a matching id and keeps the list order. If no id matches, the list
     * content is unchanged.
     */
    private fun updateExpression(expression: Expression) {
        expressions.value = expressions.value.map {
            if (it.id == expression.id) {
                expression
            } else {
                it
            }
        }
    }

    private companion object {
        const val TIMER_DELAY = 100L
    }
}
