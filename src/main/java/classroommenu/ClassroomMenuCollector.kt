package classroommenu

import android.content.Intent
import android.net.Uri
import com.belriria.student.feature.classroom.menu.ClassroomMenuFragment
import kotlinx.coroutines.CoroutineScope

/** Does what the classroom menu's view model asks: opens a document, or closes the menu and the class left. */
class ClassroomMenuCollector(private val fragment: ClassroomMenuFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.actions.collect { action ->
            when (action) {
                is ClassroomMenuAction.OpenUrl -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
                ClassroomMenuAction.ClassLeft -> {
                    fragment.dismiss()
                    fragment.requireActivity().finish()
                }
            }
        }
    }
}
