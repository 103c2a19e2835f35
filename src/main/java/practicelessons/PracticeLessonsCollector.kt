package practicelessons

import com.belriria.student.feature.billing.parent.ShopActivityStartDestination
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import navigation.startShopActivity
import navigation.startLessonActivity
import renmenix.RenmeNixAction
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsFragment

/**
 * Carries out the practice-lessons view model's actions on its screen: back, close, the sales
 * screen for a locked lesson and the lesson player for the others.
 */
class PracticeLessonsCollector(private val fragment: PracticeLessonsFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.actions.collect { action ->
            when (action) {
                RenmeNixAction.Back, RenmeNixAction.Close -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                is RenmeNixAction.ShowSales -> fragment.requireActivity().startShopActivity(ShopActivityStartDestination.Sales(action.mode))
                is RenmeNixAction.OpenLesson -> fragment.requireActivity().startLessonActivity(action.arguments)
            }
        }
    }
}
