package expression

import com.belriria.student.model.learning.expression.Expression
import kotlinx.coroutines.flow.StateFlow

/** What an expression view shows: the current expression, null until one is set. */
interface ExpressionProvider {
    fun getExpression(): StateFlow<Expression?>
}
