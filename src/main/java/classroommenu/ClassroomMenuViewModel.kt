package classroommenu

import action.ActionHandler
import base.ScreenViewModel
import kotlinx.coroutines.flow.StateFlow

/** The classroom menu sheet: its items, and what a tap on one does. */
interface ClassroomMenuViewModel : ScreenViewModel, ActionHandler<ClassroomMenuAction> {
    val items: StateFlow<List<ClassroomMenuItem>>

    /** The class the menu is for. */
    fun setClassroomId(classroomId: Long)

    fun onItemClicked(item: ClassroomMenuItem)
}

/** The classroom menu's items, each with its title. */
enum class ClassroomMenuItem(val titleRes: Int) {
    TERMS_AND_CONDITIONS(com.belriria.student.R.string.classroom_menu_terms),
    PRIVACY_POLICY(com.belriria.student.R.string.classroom_menu_privacy_policy),
    LEAVE_CLASS(com.belriria.student.R.string.classroom_menu_leave),
}

/** What the classroom menu does for its view model. */
sealed class ClassroomMenuAction {
    data class OpenUrl(val url: String) : ClassroomMenuAction()

    /** The learner left the class: the menu and the class close. */
    object ClassLeft : ClassroomMenuAction()
}
