package practice.expressions.viewmodel

import action.ActionHandler
import base.ScreenViewModel
import expressioncategory.ExpressionCategoryItem
import expressionstatistics.ExpressionStatistics
import kotlinx.coroutines.flow.StateFlow
import learningtimer.LearningTimerProvider

/**
 * The practice hub's expressions page: the statistics, the category grid, the lists it opens and
 * the passive-expression lesson.
 */
interface PracticeExpressionsViewModel : ScreenViewModel, LearningTimerProvider, ActionHandler<PracticeExpressionsAction> {
    val expressionStatistics: StateFlow<ExpressionStatistics>
    val expressionCategoryItems: StateFlow<List<ExpressionCategoryItem>>
    val isStartPassiveExpressionsLessonButtonEnabled: StateFlow<Boolean>
    /** Whether the learning timer overlay may show: null until known. */
    val canShowOverlayViews: StateFlow<Boolean?>

    fun onPlayClicked()
    fun onActiveListClicked()
    fun onFavouriteListClicked()
    fun onPassiveListClicked()
    fun setScrolledToLastExpressionCategory(isScrolled: Boolean)
    fun onCategoryClicked(item: ExpressionCategoryItem)
    fun reloadData()
    fun onStartPassiveExpressionsLessonButtonClicked()
    fun onStart()
}
