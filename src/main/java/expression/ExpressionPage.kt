package expression

import com.belriria.student.model.learning.expression.Expression
import lesson.LessonAvailabilityStatus

/** One page of an expression list, whether it is the list's last, and whether the list's lesson may start. */
data class ExpressionPage(
    val items: List<Expression>,
    val isLastPage: Boolean,
    val availabilityStatus: LessonAvailabilityStatus,
)
