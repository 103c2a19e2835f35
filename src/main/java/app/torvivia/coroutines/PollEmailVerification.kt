/*
 * Waits for email verification after an institutional login: it sets resendCountdown to 30, uses
 * up one unit per ticker tick, and polls the authenticator for this email every third tick. It
 * stops when a verified user arrives or the countdown reaches zero. Ticks pass through an attempts
 * filter, a decrement step and a buffer before reaching the polling transform. The first user
 * emitted starts device registration and ends the poll job.
 */
package app.torvivia.coroutines

import androidx.lifecycle.viewModelScope
import com.belriria.student.feature.institutional_user.torvivia.InstitutionalLoginViewModelImpl
import com.belriria.student.model.user.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PollEmailVerification(
    private val viewModel: InstitutionalLoginViewModelImpl,
    private val email: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This is reset before collection starts because the filter only passes ticks while the
        // countdown is above zero. Starting at 30, exactly 30 ticks get through, and after that
        // nothing is decremented or polled.
        viewModel.resendCountdown.value = 30
        var pollCallCount = 0
        // The buffer keeps the ticks, and so the countdown, going while a verification request is
        // in flight; transform takes the waiting ticks in turn once it returns, so no tick cancels
        // a request.
        val flow = viewModel.ticker.ticks()
            .filter(PollHasAttemptsLeft(viewModel))
            .map(PollDecrementAttempts(viewModel))
            .buffer()
            .transform(PollUserEveryThirdTick(pollCallCount, viewModel, email))
        viewModel.handleErrors(flow) { onError { false } }
            .collectLatest(PollVerifiedHandler(viewModel))
    }

    class PollHasAttemptsLeft(private val viewModel: InstitutionalLoginViewModelImpl) : suspend (Unit) -> Boolean {
        override suspend fun invoke(params: Unit): Boolean {
            return viewModel.resendCountdown.first() > 0
        }
    }

    class PollDecrementAttempts(private val viewModel: InstitutionalLoginViewModelImpl) : suspend (Unit) -> Unit {
        override suspend fun invoke(params: Unit) {
            viewModel.resendCountdown.update { it - 1 }
        }
    }

    /**
     * The count lives in this instance because it is copied in as a constructor value, so the
     * caller's local never changes. Starting from 0, ticks 1, 4, 7 and so on up to 28 poll, which
     * gives ten polls across the 30 allowed ticks.
     */
    class PollUserEveryThirdTick(
        private var pollCallCount: Int,
        private val viewModel: InstitutionalLoginViewModelImpl,
        private val email: String,
    ) : suspend (FlowCollector<User>, Unit) -> Unit {

        // Only every third tick actually queries the verification state.
        override suspend fun invoke(collector: FlowCollector<User>, params: Unit) {
            collector.emitAll(
                if (++pollCallCount % 3 == 1) {
                    // filterNotNull means a null poll result emits nothing, so the wait continues
                    // until a later poll returns a user.
                    viewModel.authenticator.pollUser(email).filterNotNull()
                } else {
                    flowOf<User>()
                }
            )
        }
    }

    class PollErrorSuppressor : suspend (FlowCollector<*>, Throwable) -> Boolean {
        override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable): Boolean {
            return false
        }
    }

    class PollVerifiedHandler(private val viewModel: InstitutionalLoginViewModelImpl) : suspend (User) -> Unit {
        override suspend fun invoke(params: User) {
            // This is launched in viewModelScope before the cancel below, so registration does not
            // run inside whatever cancelling pollEmailVerificationJob stops.
            viewModel.viewModelScope.launch(block = RegisterDeviceCoroutine(viewModel))
            // cancel() does not suspend, so clearPollEmailVerificationJob still runs even if this
            // handler is running inside the cancelled job.
            viewModel.pollEmailVerificationJob?.cancel()
            viewModel.clearPollEmailVerificationJob()
        }
    }
}
