package app.onboarding.organizationlogin

import action.ActionHandler
import base.ScreenViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The organisation login: the account's user name and password, the login button, and the
 * credential error that a rejected login shows.
 */
interface OrganizationLoginViewModel : ScreenViewModel, ActionHandler<Action> {
    val isLoginEnabled: StateFlow<Boolean>
    val isLoading: StateFlow<Boolean>

    /** The backend's message for rejected credentials, or null. */
    val credentialErrorMessage: StateFlow<String?>

    fun setPassword(password: String)

    fun setUserName(userName: String)

    fun onLoginButtonClicked()
}

/** What the organisation login asks its screen to do. */
sealed class Action {
    /** The login has ended: stop showing loading. */
    object CloseLoading : Action()

    /** The user is signed in: the screen closes. */
    object Completed : Action()
}
