package com.belriria.student.feature.dashboard.learning.flash_card

import base.ScreenViewModel
import com.belriria.student.model.learning.expression.Expression
import kotlinx.coroutines.flow.StateFlow

/** The flash cards pager: its expressions' cards and the one in view. */
interface FlashCardsPagerViewModel : ScreenViewModel {
    val expressions: StateFlow<List<Expression>>
    val currentItem: StateFlow<Int>
    fun setExpressions(expressions: List<Expression>)
    fun setCurrentItem(position: Int)
    /** The pager turns to [expression]'s card. */
    fun onExpressionSelected(expression: Expression)
}
