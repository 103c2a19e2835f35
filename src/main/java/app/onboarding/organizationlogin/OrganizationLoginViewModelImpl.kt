/*
 * Collects a username and password for organization-code login, enables login only when both are
 * non-blank, and runs the login request while exposing loading state, a credential error message
 * and completion actions. The setters write into private state flows, which isLoginEnabled
 * combines. The login button hands off to launchRequest. login() reads the stored user once, calls
 * the authenticator with the current field values and, on success, sends CloseLoading and then
 * Completed through actions.
 */
package app.onboarding.organizationlogin

import action.ActionChannel
import action.ActionChannelFactory
import androidx.lifecycle.viewModelScope
import auth.Authenticator
import base.BaseViewModel
import com.belriria.student.network.error.BelririaApiError
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import app.support.UiActionHandler
import user.UserRepository

internal class OrganizationLoginViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val authenticator: Authenticator,
) : BaseViewModel(crashlytics, userRepository), OrganizationLoginViewModel {

    private val _userName = MutableStateFlow("")
    val userName = _userName.asStateFlow()

    private val _password = MutableStateFlow("")
    val password = _password.asStateFlow()

    /**
     * Holds false until combine first emits; a password of only spaces still yields false because
     * isNotBlank ignores whitespace.
     */
    override val isLoginEnabled: StateFlow<Boolean> =
        combine(userName, password) { userName, password ->
            userName.isNotBlank() && password.isNotBlank()
        }
            .stateIn(viewModelScope, sharingStarted(), false)

    private val _isLoading = MutableStateFlow(false)
    override val isLoading = _isLoading.asStateFlow()

    override val actions: ActionChannel<Action> = ActionChannelFactory.create(this)

    /**
     * A null value means no error is shown; it is cleared when each attempt starts and set only
     * for a 400 API error.
     */
    private val _credentialErrorMessage = MutableStateFlow<String?>(null)
    override val credentialErrorMessage = _credentialErrorMessage.asStateFlow()
    override fun setPassword(password: String) {
        _password.value = password
    }

    override fun setUserName(userName: String) {
        _userName.value = userName
    }

    override fun onLoginButtonClicked() {
        launchRequest(UiActionHandler(this, 14))
    }

    /** The login that UiActionHandler kind 14 launches through RetryLoginAction. */
    internal suspend fun login() {
        coroutineScope {
            // firstOrNull takes one emission, or null if the flow completes empty; a null user
            // sends false for all three consent flags.
            val user = userRepository.observeUser(100).firstOrNull()
            authenticator.loginWithOrganizationCode(
                _userName.value,
                _password.value,
                user?.isTacAccepted ?: false,
                user?.isMarketingConsentAccepted ?: false,
                user?.isAnalyticalConsentAccepted ?: false
            ).onStart {
                // onStart runs before the authenticator flow is collected, so loading shows and
                // any stale error clears before the request goes out.
                _isLoading.value = true
                _credentialErrorMessage.value = null
            }.handleErrors {
                onError(
                    { exception ->
                        // A 400 response shows its message as a credential error; anything else is left to the default handling.
                        with(exception) {
                            // Loading is reset on both branches before the error is classified.
                            _isLoading.value = false

                            if (this is BelririaApiError && this.code == 400) {
                                _credentialErrorMessage.value = this.message
                                false
                            } else {
                                true
                            }
                        }
                    })
                // The retry block calls onLoginButtonClicked, so it starts a new request using
                // whatever field values are current at that moment.
                retry("onLoginButtonClicked") { onLoginButtonClicked() }
            }.collectLatest {
                (actions) send Action.CloseLoading
                (actions) send Action.Completed
            }
        }
    }
}
