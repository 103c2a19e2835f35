/*
 * Lists the one-off requests the expressions page's view model sends to its screen, each carrying
 * what the screen needs to act.
 */
package practice.expressions.viewmodel

import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import com.belriria.student.model.billing.sales.SalesMode

/** What the practice hub's expressions view model asks its screen to do. */
sealed class PracticeExpressionsAction {
    /**
     * Play and ShowTooltip carry no data, so one shared instance stands for each of them.
     */
    data object Play : PracticeExpressionsAction()
    data class OpenList(val type: ExpressionListType) : PracticeExpressionsAction()
    data class ShowSales(val position: SalesMode) : PracticeExpressionsAction()
    /**
     * Carries the full lesson arguments needed to start the lesson activity.
     */
    data class OpenLesson(val arguments: LessonArguments) : PracticeExpressionsAction()
    data object ShowTooltip : PracticeExpressionsAction()
}
