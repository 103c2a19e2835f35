/*
 * Backs the classroom menu. It lists every menu item, sends the terms or privacy URL given at
 * construction as OpenUrl, and leaves the class for LEAVE_CLASS. The class id must be set with
 * setClassroomId before a leave tap, or the tap does nothing. A successful leave sends ClassLeft,
 * which the menu's collector answers by closing the menu and the activity.
 */
package classroommenu

import action.ActionChannel
import action.ActionChannelFactory
import androidx.lifecycle.viewModelScope
import app.classroom.ClassroomRepository
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import user.UserRepository

/** The class's terms and privacy policy open their documents; leaving removes the learner from the class. */
class ClassroomMenuViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val classroomRepository: ClassroomRepository,
    private val classroomTaCUrl: String,
    private val classroomPPUrl: String,
) : BaseViewModel(crashlytics, userRepository), ClassroomMenuViewModel {

    override val actions: ActionChannel<ClassroomMenuAction> = ActionChannelFactory.create(this)

    /**
     * entries keeps the enum's declaration order, so the menu shows terms, privacy policy, then
     * leave.
     */
    override val items = MutableStateFlow(ClassroomMenuItem.entries.toList()).asStateFlow()

    private var classroomId: Long? = null

    override fun setClassroomId(classroomId: Long) {
        this.classroomId = classroomId
    }

    override fun onItemClicked(item: ClassroomMenuItem) {
        when (item) {
            ClassroomMenuItem.TERMS_AND_CONDITIONS -> actions.send(ClassroomMenuAction.OpenUrl(classroomTaCUrl))
            ClassroomMenuItem.PRIVACY_POLICY -> actions.send(ClassroomMenuAction.OpenUrl(classroomPPUrl))
            ClassroomMenuItem.LEAVE_CLASS -> leaveClass()
        }
    }

    private fun leaveClass() {
        // Returns silently while no class id has been set.
        val classroomId = classroomId ?: return
        viewModelScope.launch {
            // The retry given to handleErrors calls leaveClass again, which reads classroomId and
            // the user anew. mapNotNull drops null data, so ClassLeft is sent only for a non-null
            // result.
            flowOf(userRepository.getUser())
                .flatMapLatest { classroomRepository.leaveClass(classroomId.toString(), it.id) }
                .mapNotNull { it.dataOrThrow() }
                .handleErrors { retry("leaveClass") { leaveClass() } }
                .collect { actions.send(ClassroomMenuAction.ClassLeft) }
        }
    }
}
