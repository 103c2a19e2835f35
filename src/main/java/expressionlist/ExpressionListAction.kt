package expressionlist

import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.learning.expression.Expression

/** What the expression list's view model asks its screen to do. */
sealed class ExpressionListAction {
    /** The list's lesson is locked: the sales screen opens in the given mode. */
    data class ShowPurchaseSalesDialog(val mode: SalesMode) : ExpressionListAction()
    data class OpenLesson(val arguments: LessonArguments) : ExpressionListAction()
    /** The expression's flash card opens. */
    data class OpenExpressionAudioScreen(val expression: Expression) : ExpressionListAction()
    data object Back : ExpressionListAction()
    data object ListEmpty : ExpressionListAction()
    data object PageLoaded : ExpressionListAction()
}
