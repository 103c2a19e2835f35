/*
 * Holds the pager's expressions and current position in two state flows, exposed read-only. A
 * position is set either directly by the pager or by matching an expression's id.
 */
package com.belriria.student.feature.dashboard.learning.flash_card

import base.BaseViewModel
import com.belriria.student.model.learning.expression.Expression
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import user.UserRepository

class FlashCardsPagerViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
) : BaseViewModel(crashlytics, userRepository), FlashCardsPagerViewModel {

    private val _expressions = MutableStateFlow<List<Expression>>(emptyList())
    override val expressions = _expressions.asStateFlow()

    /**
     * Starts at the first card; setCurrentItem stores any position without a range check.
     */
    private val _currentItem = MutableStateFlow(0)
    override val currentItem = _currentItem.asStateFlow()

    override fun setExpressions(expressions: List<Expression>) {
        _expressions.value = expressions
    }

    override fun setCurrentItem(position: Int) {
        _currentItem.value = position
    }

    /** An expression the pager doesn't hold leaves the card in view. */
    override fun onExpressionSelected(expression: Expression) {
        // Matches by id rather than equality, and with duplicate ids the first match wins. For ids
        // [4, 7, 9], an expression with id 7 gives position 1, and one with id 5 gives -1, which
        // is ignored.
        val position = expressions.value.indexOfFirst { it.id == expression.id }
        if (position >= 0) _currentItem.value = position
    }
}
