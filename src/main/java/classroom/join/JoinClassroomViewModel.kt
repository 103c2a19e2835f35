package classroom.join

import action.ActionHandler
import app.classroom.ClassroomClassResult
import base.ScreenViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The join-a-class screen: the class found by the typed or deep-link code, the name and the terms
 * and privacy boxes when asked for, and the join.
 */
interface JoinClassroomViewModel : ScreenViewModel, ActionHandler<ClassroomJoinAction> {
    val screenSetupMode: StateFlow<ScreenSetupMode>
    val classroomClassResult: StateFlow<ClassroomClassResult?>
    val isJoinInProgress: StateFlow<Boolean>
    val showNameInput: StateFlow<Boolean>
    val showTaCAndPp: StateFlow<Boolean>
    val termsAndConditionState: StateFlow<Boolean>
    val privacyPolicyState: StateFlow<Boolean>
    val isJoinButtonEnabled: StateFlow<Boolean>
    val classroomClassDescription: StateFlow<ClassroomClassDescription?>

    fun prefillFromDeepLink(classroomCode: String, invitationToken: String?)
    fun onClassroomCodeChanged(code: String)
    fun toggleTermsAndConditionState()
    fun togglePrivacyPolicyState()
    fun setName(userName: String)
    fun openTermsAndConditions()
    fun openPrivacyPolicy()
    fun onJoinButtonClicked()
    fun dismiss()
}

/** What the join screen does for its view model. */
sealed class ClassroomJoinAction {
    data class OpenUrl(val url: String) : ClassroomJoinAction()

    object Dismiss : ClassroomJoinAction()
}

/** Whether the code is typed, or came with a deep link. */
enum class ScreenSetupMode { DEFAULT, PREFILLED_WITH_DEEPLINK }

/** The class a deep link leads to: its school and teacher. */
data class ClassroomClassDescription(val schoolName: String, val teacherName: String)
