package confirmation

import app.billing.shop.SwitchedFunction1
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import user.UserRepository

/**
 * The view model of a yes/no confirmation: "yes" runs what is confirmed, [onConfirmed], as the
 * request "onYesButtonClicked" (SwitchedFunction1 kind 4) while [isInProgress] is set; a failure
 * ends the progress and goes on to the default handling, which shows it with a retry.
 */
abstract class ConfirmationViewModel(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
) : BaseViewModel(crashlytics, userRepository), ConfirmationActionHandler {

    override fun handle(action: ConfirmationAction) = when (action) {
        ConfirmationAction.Confirmed -> onYesClicked()
    }

    private val _isInProgress = MutableStateFlow(false)
    val isInProgress: StateFlow<Boolean> = _isInProgress.asStateFlow()

    /** The yes button: ignored while the confirmed request runs. */
    fun onYesClicked() {
        if (_isInProgress.value) return
        launchRequest(SwitchedFunction1(this, 4))
    }

    /** What the user confirms. */
    protected abstract suspend fun onConfirmed()

    private suspend fun onYesButtonClicked() {
        _isInProgress.value = true
        onConfirmed()
        _isInProgress.value = false
    }

    object Handlers {
        /** A failed confirmation ends the progress; the error goes on to the default handling. */
        class ErrorHandler(
            private val viewModel: ConfirmationViewModel,
            @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        ) : suspend (Throwable) -> Boolean {
            override suspend fun invoke(error: Throwable): Boolean {
                viewModel._isInProgress.value = false
                return true
            }
        }

        class YesButtonClick(
            private val viewModel: ConfirmationViewModel,
            @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        ) : suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(scope: CoroutineScope) = viewModel.onYesButtonClicked()
        }
    }
}
