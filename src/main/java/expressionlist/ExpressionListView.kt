/*
 * Declares what the expression list screen exposes and accepts. It offers read-only StateFlows for
 * the screen type, the list items, the start lesson button and the timer visibility. It also has
 * event methods the UI calls on scrolling, clicks, back press, and start and stop.
 */
package expressionlist

import action.ActionHandler
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import expression.list.ExpressionListItem
import base.ScreenViewModel
import kotlinx.coroutines.flow.StateFlow
import learningtimer.LearningTimerProvider
import visibility.TimerVisibility

interface ExpressionListView: ScreenViewModel, LearningTimerProvider, ActionHandler<ExpressionListAction> {
    val isStartLessonButtonEnabled: StateFlow<Boolean>
    /**
     * Null means no type is known yet; the page fetch waits for the first non-null value.
     */
    val screenType: StateFlow<ExpressionListType?>
    val expressionItems: StateFlow<List<ExpressionListItem>>

    fun setScreenType(type: ExpressionListType)
    val timerVisibility: StateFlow<TimerVisibility>
    fun setLastVisibleItemIndex(index: Int)
    fun setListHeightCompletelyFilled(isFilled: Boolean)
    fun onListBottomReached()
    fun onStartLessonButtonClicked()
    fun onItemFavouriteButtonClicked(item: ExpressionListItem.ExpressionItem)
    fun onItemClicked(item: ExpressionListItem)
    fun onBackPressed()
    fun onStart()
    fun onStop()
}
