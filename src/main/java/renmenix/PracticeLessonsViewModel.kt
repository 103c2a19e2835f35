package renmenix

import action.ActionHandler
import base.ScreenViewModel
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsType
import com.belriria.student.model.user.LevelNameDetails
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import learningtimer.LearningTimerProvider
import listitems.ListItem
import visibility.TimerVisibility

/**
 * The practice hub's grammar or conversation page: a search over that type's practice lessons,
 * paged, and the lesson it opens.
 */
interface PracticeLessonsViewModel : ScreenViewModel, LearningTimerProvider, ActionHandler<RenmeNixAction> {
    val practiceLessonType: StateFlow<PracticeLessonsType?>
    val listItems: StateFlow<List<ListItem>>
    val timerVisibility: StateFlow<TimerVisibility>
    val searchText: MutableStateFlow<String>

    fun setScreenType(lessonsType: PracticeLessonsType)
    /** The level the hub's level chooser picked for this page. */
    fun setLevelNameDetails(details: LevelNameDetails)
    fun onBackClicked()
    fun onCloseClicked()
    fun onItemClicked(item: ListItem)
    fun clearSearch()
    fun reloadContent()
    fun onListEndReached()
    fun setScrolledToBottom(isScrolledToBottom: Boolean)
    fun setListHeightCompletelyFilled(filled: Boolean)
    /** The list has been laid out anew with its items. */
    fun onListUpdated()
    fun onStart()
    fun onStop()
}
