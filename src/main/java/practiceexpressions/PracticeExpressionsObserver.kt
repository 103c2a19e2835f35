package practiceexpressions

import com.belriria.student.feature.billing.parent.ShopActivityStartDestination
import com.belriria.student.feature.dashboard.practice.practice_expressions.PracticeExpressionsFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import navigation.startExpressionListActivity
import navigation.startLessonActivity
import navigation.startShopActivity
import practice.expressions.viewmodel.PracticeExpressionsAction

/**
 * Carries out the practice hub's expression actions on its screen: a list opens in the expression
 * list activity, a locked lesson the sales screen, an available one the lesson player; the tooltips
 * show over the hub's tabs and then over the counters.
 */
class PracticeExpressionsObserver(private val fragment: PracticeExpressionsFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.actions.collect { action ->
            when (action) {
                is PracticeExpressionsAction.OpenList -> fragment.requireActivity().startExpressionListActivity(action.type)
                is PracticeExpressionsAction.ShowSales -> fragment.requireActivity().startShopActivity(ShopActivityStartDestination.Sales(action.position))
                is PracticeExpressionsAction.OpenLesson -> fragment.requireActivity().startLessonActivity(action.arguments)
                PracticeExpressionsAction.ShowTooltip -> {
                    fragment.practicePagerTooltip.setOnBalloonDismissListener {
                        fragment.practiceVocabularyStrengthTooltip.showAlignBottom(fragment.binding.firstCounter.root)
                    }
                    fragment.practicePagerTooltip.showAlignTop(fragment.binding.header.root)
                }
                // Nothing on this page asks to play.
                PracticeExpressionsAction.Play -> Unit
            }
        }
    }
}
