package com.belriria.student.feature.dashboard.practice.expression_list

import com.belriria.student.feature.billing.parent.ShopActivityStartDestination
import expressionlist.ExpressionListAction
import expressionlist.ExpressionListToFlashCardArgs
import navigation.startLessonActivity
import navigation.startShopActivity

/**
 * Carries out the expression list's actions on its screen: the sales screen for a locked lesson,
 * the lesson player for an available one, an expression's flash card, back closes the list.
 */
class ExpressionListActionHandler(private val fragment: ExpressionListFragment) : (ExpressionListAction) -> Unit {
    override fun invoke(action: ExpressionListAction) {
        when (action) {
            is ExpressionListAction.ShowPurchaseSalesDialog -> fragment.requireActivity().startShopActivity(ShopActivityStartDestination.Sales(action.mode))
            is ExpressionListAction.OpenLesson -> fragment.requireActivity().startLessonActivity(action.arguments)
            is ExpressionListAction.OpenExpressionAudioScreen -> fragment.navigate(ExpressionListToFlashCardArgs(action.expression))
            ExpressionListAction.Back -> fragment.requireActivity().finish()
            ExpressionListAction.ListEmpty, ExpressionListAction.PageLoaded -> Unit
        }
    }
}
