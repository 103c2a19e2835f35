package practicelessons

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import visibility.TimerVisibility
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsFragment

/** While the practice-lessons page is started, the learning timer runs and shows when the view model says so. */
class PracticeLessonsLoader(private val fragment: PracticeLessonsFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { fragment.viewModel.start().collect {} }
        fragment.viewModel.timerVisibility.collect {
            if (it != TimerVisibility.UNINITIALIZED) {
                fragment.binding.timerView.root.visibility = if (it == TimerVisibility.SHOW) View.VISIBLE else View.GONE
            }
        }
    }
}
