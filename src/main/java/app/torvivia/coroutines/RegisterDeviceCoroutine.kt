/*
 * Registers the device after verification. It collects the register flow and launches the
 * post-registration coroutine for each value. On failure it starts a fresh copy of itself.
 */
package app.torvivia.coroutines

import androidx.lifecycle.viewModelScope
import com.belriria.student.feature.institutional_user.torvivia.DeviceRegisteredCoroutine
import com.belriria.student.feature.institutional_user.torvivia.InstitutionalLoginViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RegisterDeviceCoroutine(
    private val viewModel: InstitutionalLoginViewModelImpl,
) : suspend (CoroutineScope) -> Unit {

    /** The form UiActionHandler kind 10 launches as "registerDevice"; no continuation is carried. */
    constructor(viewModel: InstitutionalLoginViewModelImpl, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) {
        // A retry launches a whole new coroutine instead of resubscribing, so every failed attempt
        // calls register() again from the start.
        viewModel.handleErrors(
            viewModel.deviceRegister.register(),
        ) { retry("registerDevice", RegisterDeviceRetry(viewModel)) }
            .collectLatest(RegisterDeviceSuccess(viewModel))
    }

    class RegisterDeviceSuccess(private val viewModel: InstitutionalLoginViewModelImpl) : suspend (Any?) -> Unit {
        override suspend fun invoke(params: Any?) {
            // launch returns at once, so if collectLatest cancels this handler on a later value, a
            // DeviceRegisteredCoroutine that has already started keeps running.
            viewModel.viewModelScope.launch(block = DeviceRegisteredCoroutine(viewModel))
        }
    }

    // Starts the device registration again after a failure.
    class RegisterDeviceRetry(private val viewModel: InstitutionalLoginViewModelImpl) : suspend (Throwable) -> Unit {
        override suspend fun invoke(exception: Throwable) {
            viewModel.viewModelScope.launch(block = RegisterDeviceCoroutine(viewModel))
        }
    }
}
