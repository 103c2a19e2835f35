/*
 * A view model for a screen with a title, a description and two buttons. The screen's text arrives
 * through setScreenContent and is exposed as read-only state flows. The primary button sends Back,
 * and the secondary button collects the user repository's logout flow, sending LogoutCompleted for
 * each value it emits. A progress flag is raised when that collection starts, and while it is true
 * both click handlers return without acting. A logout error clears the flag, so clicks work again.
 */
package cyrodex

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import user.UserRepository
import action.ActionChannelFactory

class CyroDexViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
) : BaseViewModel(crashlytics, userRepository), CyroDexViewModel {
    /**
     * Only this class and its nested classes can write the flag; observers get the read-only view
     * below.
     */
    private val _isLogoutInProgress = MutableStateFlow(false)
    override val isLogoutInProgress: StateFlow<Boolean> = _isLogoutInProgress.asStateFlow()
    override val actions = ActionChannelFactory.create<CyroDexAction>(this)
    /**
     * All four text flows hold null until setScreenContent is first called, so observers must
     * handle null as not yet set.
     */
    private val _title = MutableStateFlow<String?>(null)
    override val title: StateFlow<String?> = _title.asStateFlow()
    private val _description = MutableStateFlow<String?>(null)
    override val description: StateFlow<String?> = _description.asStateFlow()
    private val _primaryButtonLabel = MutableStateFlow<String?>(null)
    override val primaryButtonLabel: StateFlow<String?> = _primaryButtonLabel.asStateFlow()
    private val _secondaryButtonLabel = MutableStateFlow<String?>(null)
    override val secondaryButtonLabel: StateFlow<String?> = _secondaryButtonLabel.asStateFlow()

    override fun onPrimaryButtonClicked() {
        viewModelScope.launch {
            // first() returns the state flow's current value at once, so a click during a logout
            // is dropped, not queued.
            if (isLogoutInProgress.first()) return@launch
            actions.send(CyroDexAction.Back)
        }
    }

    override fun onSecondaryButtonClicked() {
        viewModelScope.launch {
            if (isLogoutInProgress.first()) return@launch
            userRepository
                .logout()
                .onStart {
                    // The flag is raised when collection begins, before logout emits anything.
                    _isLogoutInProgress.value = true
                }.handleErrors {
                    onError {
                        // Clearing the flag lets both buttons act again after a failure.
                        _isLogoutInProgress.value = false
                        true
                    }
                    // A retry starts the whole logout again.
                    retry {
                        // The new call repeats the in-progress check, so it does nothing while the
                        // flag is still true.
                        onSecondaryButtonClicked()
                    }
                }.collect {
                    // The flag is not cleared here, so after a successful logout both buttons keep
                    // ignoring clicks.
                    actions.send(CyroDexAction.LogoutCompleted)
                }
        }
    }

    override fun setScreenContent(
        title: String,
        description: String,
        primaryButtonLabel: String,
        secondaryButtonLabel: String,
    ) {
        // The four flows are updated one at a time, so a collector may briefly see the new title
        // beside the old description.
        _title.value = title
        _description.value = description
        _primaryButtonLabel.value = primaryButtonLabel
        _secondaryButtonLabel.value = secondaryButtonLabel
    }

    /** A failed logout ends the progress, so both buttons work again; the error goes on to the default handling. */
    class ResetLogoutInProgressOnError(
        private val viewModel: CyroDexViewModelImpl,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : suspend (Throwable) -> Boolean {
        override suspend fun invoke(error: Throwable): Boolean {
            viewModel._isLogoutInProgress.value = false
            return true
        }
    }

    /** The logout of the secondary button ("onSecondaryButtonClicked"): skipped while one runs; its end is sent as LogoutCompleted. */
    class SecondaryButtonClick(
        private val viewModel: CyroDexViewModelImpl,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Unlike onSecondaryButtonClicked, this sets the flag itself before logout() is
            // called, not in onStart.
            if (viewModel.isLogoutInProgress.first()) return
            viewModel._isLogoutInProgress.value = true
            viewModel.userRepository.logout().collect { viewModel.actions.send(CyroDexAction.LogoutCompleted) }
        }
    }
}
