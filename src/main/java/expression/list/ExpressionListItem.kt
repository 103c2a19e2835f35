/*
 * Defines the rows of an expression list, each with a Long id. The non-expression rows use fixed
 * ids at Long.MIN_VALUE, +1 and +2.
 */
package expression.list

import common.Identifiable

import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import com.belriria.student.model.learning.expression.Expression

abstract class ExpressionListItem(override val id: Long) : Identifiable {
    data class ExpressionItem(
        override val id: Long,
        val expression: Expression
    ) : ExpressionListItem(id)

    data object LoadingItem : ExpressionListItem(Long.MIN_VALUE)
    data class ExpressionLoadingItem(override val id: Long) : ExpressionListItem(id)
    /**
     * Every DividerItem shares one id, so the diff callback compares isLoading instead.
     */
    data class DividerItem(val isLoading: Boolean) : ExpressionListItem(Long.MIN_VALUE + 2)
    data class EmptyItem(val type: ExpressionListType) : ExpressionListItem(Long.MIN_VALUE + 1)
}
