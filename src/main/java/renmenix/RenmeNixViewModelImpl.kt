/*
 * Backs a screen listing practice lessons of one type, found by a trimmed search text. Typed text
 * is debounced and combined with the screen type. A term of three or more characters clears the
 * stored lessons, refreshes the pager and starts a load whose pages are appended to levelContent.
 * A shorter term only clears the list. listItems builds the rows from the screen type, the stored
 * lessons, the paging state and the empty-case type. timerVisibility combines the user, two scroll
 * flags set by the view and the paging state.
 */
package renmenix

import androidx.lifecycle.viewModelScope
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsType
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.user.LevelNameDetails
import user.UserRepository
import lesson.Lesson
import listitems.EmptyListContentType
import listitems.EmptyListItems
import listitems.ListItem
import mapper.LessonItemMapper
import lessontype.LessonTypeMapper
import practice.PracticeSource
import tracking.Analytics
import tracking.AnalyticsEvent
import crashlytics.CrashlyticsLogger
import paging.PagingState
import paging.Pager
import learningtimer.LearningTimerProvider
import visibility.TimerVisibility
import action.ActionChannelFactory
import base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Paging and timer members are forwarded to pager and learningTimer by delegation. The search code
 * also calls pager directly to refresh and load.
 */
class RenmeNixViewModelImpl(crashlytics: CrashlyticsLogger,
                                 userRepository: UserRepository,
                                 private val analytics: Analytics,
                                 private val learningTimer: LearningTimerProvider,
                                 private val pager: Pager<List<Lesson>>) :
    PracticeLessonsViewModel,
    BaseViewModel(crashlytics, userRepository), Pager<List<Lesson>> by pager, LearningTimerProvider by learningTimer {

    /**
     * Null until setScreenType. Each flow reading it through filterNotNull waits until then.
     */
    private val screenType = MutableStateFlow<PracticeLessonsType?>(null)
    override val practiceLessonType = screenType.asStateFlow()
    /**
     * Lessons gathered over all loaded pages of the current search. They are emptied before every
     * refresh so that old pages never mix with new ones.
     */
    private val levelContent = MutableStateFlow<List<Lesson>>(emptyList())

    override val actions = ActionChannelFactory.create<RenmeNixAction>(this)

    private val emptyListContentType = MutableStateFlow<EmptyListContentType?>(null)
    /**
     * The load started for the latest search term, cancelled when the next term or screen type
     * arrives.
     */
    private var currentSearchJob: Job? = null

    /**
     * Stays an empty list until the screen type and the empty-case type have both been set,
     * because combine emits only after every source has emitted once.
     */
    override val listItems: StateFlow<List<ListItem>> =
        combine(
            screenType.filterNotNull(),
            levelContent,
            pager.pagingState(),
            emptyListContentType.filterNotNull()
    ) { practiceLessonsType, lessons, listState, emptyCaseState ->
        when {
            // The order of cases decides the result: loading with no lessons gives placeholders,
            // loading with 20 lessons gives 20 rows plus a loading row, and idle with no lessons
            // gives the empty state.
            listState == PagingState.LOADING && lessons.isEmpty() -> {
                listOf(*when (practiceLessonsType) {
                    PracticeLessonsType.GRAMMAR -> EmptyListItems.grammar()
                    PracticeLessonsType.CONVERSATION -> EmptyListItems.conversation()
                }.toTypedArray())
            }
            listState == PagingState.LOADING -> {
                buildList {
                    addAll(lessons.map { LessonItemMapper.map(it) })
                    add(ListItem.LoadingItem)
                }
            }

            lessons.isEmpty() -> {
                 // emptyCaseState is None after a term shorter than three characters, and the
                 // type's own value otherwise.
                 listOf(ListItem.EmptyState(emptyCaseState))
            }

            else -> lessons.map { LessonItemMapper.map(it) }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())


    /**
     * Both flags are set by the view and read only by timerVisibility.
     */
    private val isScrolledToBottom = MutableStateFlow(false)
    private val isListHeightCompletelyFilled = MutableStateFlow(false)

    /**
     * A pro user always hides the timer, and a list not filling its height always shows it. The
     * paging state is read by value, not combined, so it is checked only when the user or a flag
     * changes.
     */
    override val timerVisibility =
        combine(
            userRepository.observeUser(100).filterNotNull(),
            isScrolledToBottom,
            isListHeightCompletelyFilled) { user, isScrolledToBottom, isListHeightCompletelyFilled ->
                when {
                    user.isPro -> TimerVisibility.HIDE
                    !isListHeightCompletelyFilled -> TimerVisibility.SHOW
                    isScrolledToBottom && pager.pagingState().value == PagingState.LAST_PAGE_LOADED -> TimerVisibility.HIDE
                    else -> TimerVisibility.SHOW
                }
        }.stateIn(viewModelScope, sharingStarted, TimerVisibility.UNINITIALIZED)

    override val searchText = MutableStateFlow("")

    init {
        viewModelScope.launch {
            // drop(1) skips the initial empty text, so opening the screen starts no search. The
            // 500 ms debounce waits for a pause in typing. distinctUntilChanged ignores "abc"
            // followed by "abc ", which trim to the same term.
            val searchTextFlow = searchText.drop(1).map {
                it.trim()
            }.debounce(500).distinctUntilChanged()

            // Also reruns when only the screen type changes, so switching types repeats the
            // current term.
            combine(searchTextFlow, screenType.filterNotNull())
            { searchText, screenType ->
                currentSearchJob?.cancel()
                // Searches need at least three characters
                if (searchText.length < 3) {
                    // For "ab", the list is emptied and the pager refreshed with no new load,
                    // leaving the None empty state.
                    currentSearchJob = null
                    emptyListContentType.value = EmptyListContentType.None
                    levelContent.value = emptyList()
                    pager.refresh()
                    return@combine
                }
                emptyListContentType.value = if (screenType == PracticeLessonsType.GRAMMAR) EmptyListContentType.Grammar else EmptyListContentType.Conversation
                levelContent.value = emptyList()
                pager.refresh()

                // Launched in viewModelScope rather than inside combine, so it outlives this
                // block. It is tracked in currentSearchJob to be cancelled on the next emission.
                currentSearchJob = viewModelScope.launch {
                    // The term and the lesson type are passed to the pager as named parameters.
                    pager.load(this, mapOf("searchText" to searchText,
                            "practiceLessonType" to screenType)) { result ->
                        launch {
                            // Each collected page is added after the pages already stored.
                            result.collect { lessons ->
                                levelContent.value = levelContent.value + lessons
                            }
                        }
                    }
                }
            }.collect()

        }

        // Sets the empty-case type as soon as a screen type arrives, so listItems can emit before
        // any search.
        viewModelScope.launch {
            screenType.filterNotNull().collectLatest {
                emptyListContentType.value = when (it) {
                    PracticeLessonsType.GRAMMAR -> EmptyListContentType.Grammar
                    PracticeLessonsType.CONVERSATION -> EmptyListContentType.Conversation
                }
            }
        }
    }

    override fun setScreenType(lessonsType: PracticeLessonsType) {
        screenType.value = lessonsType
    }

    /** The level picked on the hub; kept for the page, which searches the practice lessons of every level. */
    private val levelNameDetails = MutableStateFlow<LevelNameDetails?>(null)

    override fun setLevelNameDetails(details: LevelNameDetails) {
        levelNameDetails.value = details
    }

    override fun onBackClicked() {
        actions.send(RenmeNixAction.Back)
    }

    override fun onCloseClicked() {
        actions.send(RenmeNixAction.Close)
    }

    /**
     * Only lesson rows react. Disabled ones are ignored, and locked ones open sales instead of the
     * lesson.
     */
    override fun onItemClicked(item: ListItem) {
        if(item is ListItem.LessonItem) {
            if (item.isDisabled) {
                return
            }
            if (item.isLocked) {
                actions.send(RenmeNixAction.ShowSales(mode = SalesMode.FetchByPosition(SalesPosition.LOCKED_CONTENT)))
                return
            }

            // Both analytics events are sent before the OpenLesson action within the same
            // coroutine.
            viewModelScope.launch {
                analytics.send(AnalyticsEvent.PracticeLessonSelected(lessonType = LessonTypeMapper.map(item.type), source = PracticeSource.PRACTICE),
                    AnalyticsEvent.PracticeLessonOpened(lessonType = LessonTypeMapper.map(item.type), source = PracticeSource.PRACTICE), inApp = false)
                actions.send(RenmeNixAction.OpenLesson(LessonArguments(item.id, LessonTypeMapper.map(item.type))))
            }
        }
    }

    /**
     * The empty text passes the same debounce as typing and ends in the short-term branch.
     */
    override fun clearSearch() {
        searchText.value = ""
    }

    override fun reloadContent() {
        // Does nothing when no lessons are stored, for example after a short term.
        if (levelContent.value.isNotEmpty()) {
            levelContent.value = emptyList()
            pager.refresh()
        }
    }

    override fun onListEndReached() {
        // An empty list means no search has loaded, so there is no next page to ask for.
        if(levelContent.value.isNotEmpty()) {
            pager.loadNextPage()
        }
    }

    override fun setScrolledToBottom(isScrolledToBottom: Boolean) {
        this.isScrolledToBottom.value = isScrolledToBottom
    }

    override fun setListHeightCompletelyFilled(filled: Boolean) {
        isListHeightCompletelyFilled.value = filled
    }

    /** A list that does not fill its height shows its end, which scrolling would never reach: the next page is asked for. */
    override fun onListUpdated() {
        if (!isListHeightCompletelyFilled.value) onListEndReached()
    }

    /** Back on the screen, the lessons found are loaded again: a purchase meanwhile may have unlocked some. */
    override fun onStart() = reloadContent()

    /** The search and its pages stay as they are while the screen is away. */
    override fun onStop() = Unit
}
