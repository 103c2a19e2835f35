/*
 * Backs the classroom screen. It holds the class set by the screen, derives the timer overlay's
 * visibility from the observed user, and turns a menu tap into an OpenMenu action that the
 * activity's collector answers by showing the classroom menu. The toolbar menu flag is fixed at
 * construction and never changes.
 */
package classroom

import action.ActionChannel
import action.ActionChannelFactory
import androidx.lifecycle.viewModelScope
import app.classroom.ClassModel
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import user.UserRepository
import visibility.TimerVisibility

/** The learning-timer overlay shows for users without Pro; the support menu as configured. */
class ClassroomViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    toolbarMenuEnabled: Boolean,
) : BaseViewModel(crashlytics, userRepository), ClassroomViewModel {

    override val actions: ActionChannel<ClassroomAction> = ActionChannelFactory.create(this)

    private val _classroom = MutableStateFlow<ClassModel?>(null)
    override val classroom = _classroom.asStateFlow()

    /**
     * Null users are skipped, so UNINITIALIZED holds until a user arrives; then a Pro user gives
     * HIDE and any other user SHOW.
     */
    override val state = userRepository.observeUser()
        .filterNotNull()
        .map { if (it.isPro) TimerVisibility.HIDE else TimerVisibility.SHOW }
        .stateIn(viewModelScope, sharingStarted, TimerVisibility.UNINITIALIZED)

    private val toolbarMenuEnabled = MutableStateFlow(toolbarMenuEnabled).asStateFlow()

    override fun setClassroom(classroom: ClassModel) {
        _classroom.value = classroom
    }

    override fun getToolbarMenuEnabled() = toolbarMenuEnabled

    /**
     * A tap before setClassroom sends nothing, because the class is still null.
     */
    override fun onMenuItemClicked() {
        classroom.value?.let { actions.send(ClassroomAction.OpenMenu(it.id)) }
    }
}
