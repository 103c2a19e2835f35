package classroom

import action.ActionHandler
import app.classroom.ClassModel
import base.ScreenViewModel
import kotlinx.coroutines.flow.StateFlow
import visibility.TimerVisibility

/**
 * The classroom screen: the class shown, whether the learning-timer overlay shows, and the support
 * menu, which opens the classroom menu.
 */
interface ClassroomViewModel : ScreenViewModel, ActionHandler<ClassroomAction> {
    val classroom: StateFlow<ClassModel?>

    /** The learning-timer overlay's visibility. */
    val state: StateFlow<TimerVisibility>

    fun setClassroom(classroom: ClassModel)

    fun getToolbarMenuEnabled(): StateFlow<Boolean>

    fun onMenuItemClicked()
}

/** What the classroom screen does for its view model. */
sealed class ClassroomAction {
    /** Opens the classroom menu of the class. */
    data class OpenMenu(val classroomId: Long) : ClassroomAction()
}
