package practicelessons

import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import navigation.salesArguments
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
                is RenmeNixAction.ShowSales -> NavHostFragment.findNavController(fragment)
                    .navigate(R.id.salesFragment, salesArguments(action.mode))
                is RenmeNixAction.OpenLesson -> fragment.requireActivity().startLessonActivity(action.arguments)
            }
        }
    }
}
