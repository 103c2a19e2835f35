package classroom

import com.belriria.student.feature.classroom.menu.ClassroomMenuFragment
import com.belriria.student.feature.classroom.parent.ClassroomActivity
import kotlinx.coroutines.CoroutineScope

/** Does what the classroom view model asks of its activity: opens the classroom menu. */
class ClassroomActivityCollector(private val activity: ClassroomActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.actions.collect { action ->
            when (action) {
                is ClassroomAction.OpenMenu ->
                    ClassroomMenuFragment.newInstance(action.classroomId).show(activity.supportFragmentManager, ClassroomMenuFragment.TAG)
            }
        }
    }
}
