package neptun

import androidx.lifecycle.viewModelScope
import auth.Authenticator
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import dalvalix.ActionFunction
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.launch
import user.UserRepository

/** The sign-in with a Neptun (university) token. */
interface NeptunLoginViewModel {
    /** Starts the login; a failure can be retried. */
    fun onNeptunLoginStarted()

    /** The login failed. */
    fun onNeptunLoginFailed()
}

/**
 * Logs in with the Neptun token of [instituteId] (and the code to redeem, if any): the backend
 * answers a poll token, under which the user is read and stored.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class NeptunLoginViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val authenticator: Authenticator,
    private val neptunAuthToken: String,
    private val instituteId: String,
    private val targetRedeemCode: String?,
) : BaseViewModel(crashlytics, userRepository), NeptunLoginViewModel {
    private val loading = MutableStateFlow(false)

    val isLoading: StateFlow<Boolean> = loading.asStateFlow()

    override fun onNeptunLoginStarted() {
        loading.value = true
        viewModelScope.launch {
            // A failure ends the loading and is offered again (ActionFunction's Neptun kind).
            handleErrors(
                authenticator.loginWithNeptun(neptunAuthToken, instituteId, targetRedeemCode)
                    .flatMapConcat { userRepository.pollUser(it) },
                ActionFunction(this@NeptunLoginViewModelImpl, 3),
            ).collect { loading.value = false }
        }
    }

    override fun onNeptunLoginFailed() {
        loading.value = false
    }
}
