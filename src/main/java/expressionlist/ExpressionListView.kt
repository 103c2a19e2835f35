package expressionlist

import action.ActionHandler
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import expression.list.ExpressionListItem
import base.FlashCardModelSource
import kotlinx.coroutines.flow.StateFlow
import learningtimer.LearningTimerProvider

interface ExpressionListView: FlashCardModelSource, LearningTimerProvider, ActionHandler<ExpressionListAction> {
    /**
     * These are StateFlows, so they always hold a value and a new collector gets the current state
     * at once.
     */
    val favouriteEnabled: StateFlow<Boolean>
    val listTypeFlow: StateFlow<ExpressionListType>
    val expressionsFlow: StateFlow<List<ExpressionListItem>>

    fun setListType(listType: ExpressionListType)
    fun showLoading()
    fun hideLoading()
    fun showEmptyState()
    fun setRefreshing(isRefreshing: Boolean)
    fun onFavouriteToggled(item: ExpressionListItem.ExpressionItem)
    fun onExpressionClicked(item: ExpressionListItem)
    fun onStart()
    fun onStop()
    fun showPage(pos: Int)
}
