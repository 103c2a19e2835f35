/*
 * Contract for a view model that holds one expression as a StateFlow, exposes its favourite state,
 * and toggles that favourite on click.
 */
package expression.viewmodel

import expression.ExpressionProvider
import kotlinx.coroutines.flow.StateFlow

import com.belriria.student.model.learning.expression.Expression

interface ExpressionViewModel : ExpressionProvider {
    fun setExpression(expression: Expression)
    override fun getExpression(): StateFlow<Expression?>
    fun onFavouriteButtonClicked()
    fun observeFavourite(): StateFlow<Boolean>
    fun enableReplaceTranslation()
}
