/*
 * Tests BaseViewModel's error handling and action channels through a small subclass made by a
 * ViewModelProvider, so clearing the store ends the view model. Failures pass through handleErrors
 * or launchRequest, are logged to a list and reach the errors flow as ErrorEvents, which run
 * collects. The tests cover onError, named retries, and groups of failures shown once. They also
 * check that actions sent before collection arrive in order and end when the view model is
 * cleared.
 */
package base

import action.ActionChannelFactory
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {
    /**
     * Records every exception the view model logs.
     */
    private val logged = mutableListOf<Throwable>()
    private val store = ViewModelStore()
    private val viewModel = ViewModelProvider(store, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = TestViewModel(object : CrashlyticsLogger {
            override fun logException(throwable: Throwable) { logged += throwable }
            override fun log(message: String) {}
        }) as T
    })[TestViewModel::class.java]
    private val events = mutableListOf<CommonAction.ErrorEvent>()

    class TestViewModel(crashlytics: CrashlyticsLogger) : BaseViewModel(crashlytics, UserRepositoryImpl(DatabaseModule().run { userDao(database(RuntimeEnvironment.getApplication())) }, StandInServer()))

    /**
     * Emits one value and then fails, so a test can tell the values that came before a failure
     * from the failure itself.
     */
    private fun failing(error: Throwable): Flow<Int> = flow { emit(1); throw error }

    /**
     * The collector is launched before the block so it is already listening when the block's
     * failure is reported. Idling the main looper then runs both, since viewModelScope runs on the
     * main dispatcher.
     */
    private fun run(block: suspend () -> Unit) {
        viewModel.viewModelScope.launch { viewModel.errors.collect { events += it as CommonAction.ErrorEvent } }
        viewModel.viewModelScope.launch { block() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFailureEndsTheFlowAndIsShownAndLogged() {
        val error = IllegalStateException("offline")
        var completed = false
        var values = emptyList<Int>()
        // handleErrors keeps the 1 emitted before the failure and then ends the flow normally, so
        // onCompletion runs and toList returns.
        run { values = viewModel.handleErrors(failing(error)).onCompletion { completed = true }.toList() }

        assertEquals(listOf(1), values)
        assertTrue(completed)
        assertEquals(listOf<Throwable>(error), logged)
        assertEquals(error, events.single().throwable)
        assertNull(events.single().retry)
    }

    @Test
    fun anErrorHandledByOnErrorIsNotShown() {
        val seen = mutableListOf<Throwable>()
        val error = RuntimeException()
        run {
            // onError returning false passes the error on as an event, and returning true consumes
            // it. Of the two failures only the first, with false, is shown: one error is seen and
            // one event is raised.
            with(viewModel) { failing(error).handleErrors { onError { seen += it; false } }.toList() }
            viewModel.handleErrors(failing(error)) { onError { true } }.toList()
        }

        assertEquals(listOf<Throwable>(error), seen)
        assertEquals(1, events.size)
    }

    @Test
    fun retryRunsTheRetryBlockWithTheError() {
        val retried = mutableListOf<Throwable>()
        val error = RuntimeException()
        // retry names the event after its label and attaches the block as the event's retry
        // action.
        run { viewModel.handleErrors(failing(error)) { retry("load") { retried += it } }.toList() }

        assertEquals("load", events.single().name)
        // The retry runs its block with the original error once the main looper idles.
        events.single().retry!!()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Throwable>(error), retried)
    }

    @Test
    fun failuresOfOneGroupAreShownOnceAndRetriedTogether() {
        val retried = mutableListOf<String>()
        run {
            // Both failures share the group screen, so the second folds into the event the first
            // raised and only one event appears.
            viewModel.handleErrors(failing(RuntimeException())) { group("screen"); retry("first") { retried += "first" } }.toList()
            viewModel.handleErrors(failing(RuntimeException())) { group("screen"); retry("second") { retried += "second" } }.toList()
        }
        assertEquals(1, events.size)

        events.single().retry!!()
        shadowOf(Looper.getMainLooper()).idle()
        // The single retry runs each retry block of the group in the order they were registered.
        assertEquals(listOf("first", "second"), retried)

        // Once retried, a new failure of the group is shown again.
        run { viewModel.handleErrors(failing(RuntimeException())) { group("screen") }.toList() }
        assertEquals(2, events.size)
    }

    @Test
    fun aFailedLaunchedRequestIsOfferedAgainWhole() {
        var attempts = 0
        var finished = 0
        run {
            viewModel.launchRequest {
                // launch names the request, and its failure is reported under that name.
                launch("refreshUser") { attempts++; throw RuntimeException() }
                onFinally { finished++ }
            }
        }
        assertEquals("refreshUser", events.single().name)

        events.single().retry!!()
        shadowOf(Looper.getMainLooper()).idle()
        // Retrying replays the whole request, launch block and onFinally alike. That gives two
        // attempts and two finally runs, and the second failure raises a second event.
        assertEquals(2, attempts)
        assertEquals(2, finished)
        assertEquals(2, events.size)
    }

    @Test
    fun actionsWaitInOrderForTheirCollectorAndEndWithTheViewModel() {
        // The channel is tied to the view model's life. Sends made before anyone collects, trySend
        // included, are held and delivered in the order sent.
        val channel = ActionChannelFactory.create<String>(viewModel)
        channel send "Sent"
        channel.trySend("ShowThanks")
        channel send "Close"
        val received = mutableListOf<String>()
        var ended = false
        // Collected in its own scope rather than viewModelScope, so ended is set only if collect
        // returns because the channel closed, not because a scope was cancelled.
        CoroutineScope(Dispatchers.Main).launch { channel.collect { received += it }; ended = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Sent", "ShowThanks", "Close"), received)
        assertFalse(ended)

        // Clearing the store clears the view model, which is expected to close the channel and let
        // collect return.
        store.clear()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ended)
    }
}
