package base

import action.ActionChannel
import action.ActionChannelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import crashlytics.CrashlyticsLogger
import errorhandling.ErrorHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import user.UserRepository

abstract class BaseViewModel(
    private val crashlytics: CrashlyticsLogger,
    protected val userRepository: UserRepository,
) : ViewModel(), ScreenViewModel {

    /** How the view models' shared state flows are kept running. */
    protected val sharingStarted: SharingStarted = SharingStarted.WhileSubscribed(5_000)

    protected fun sharingStarted(): SharingStarted = sharingStarted

    override val errors: ActionChannel<CommonAction> = ActionChannelFactory.create(this)

    override val commonActions: ActionChannel<CommonAction> = ActionChannelFactory.create(this)

    /** Retries of each group whose error is being shown, by retry name. */
    private val failedGroups = mutableMapOf<String, MutableMap<String?, () -> Unit>>()

    /**
     * The flow with its errors handled as [configure] sets: a failure ends the flow normally,
     * after the handler and, unless that dealt with it, the default handling have run.
     */
    fun <T> handleErrors(flow: Flow<T>, configure: ErrorHandler.Builder.() -> Any? = {}): Flow<T> {
        val handler = ErrorHandler.Builder().apply { configure() }.build()
        return flow.catch { onFailure(it, handler, handler.retryName, handler.retry) }
    }

    @JvmName("handleFlowErrors")
    fun <T> Flow<T>.handleErrors(configure: ErrorHandler.Builder.() -> Any? = {}): Flow<T> =
        handleErrors(this, configure)

    /**
     * Starts each request that [configure] launches, with its errors handled there; a failed
     * request that has no retry of its own is offered again as a whole.
     */
    fun launchRequest(configure: ErrorHandler.Builder.() -> Any?): Job {
        val handler = ErrorHandler.Builder().apply { configure() }.build()
        return viewModelScope.launch {
            for ((name, block) in handler.launches) {
                launch {
                    try {
                        block()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        onFailure(e, handler, handler.retryName ?: name, handler.retry ?: { launchRequest(configure); Unit })
                    } finally {
                        handler.onFinally?.invoke()
                    }
                }
            }
        }
    }

    private suspend fun onFailure(
        throwable: Throwable,
        handler: ErrorHandler,
        retryName: String?,
        retry: (suspend (Throwable) -> Unit)?,
    ) {
        if (handler.onError?.invoke(throwable) == false) return
        crashlytics.log("Request ${retryName ?: "unnamed"} failed")
        crashlytics.logException(throwable)
        val rerun = retry?.let { block -> { viewModelScope.launch { block(throwable) }; Unit } }
        val group = handler.group
        if (group == null) {
            errors.send(CommonAction.ErrorEvent(throwable, name = retryName, retry = rerun))
            return
        }
        synchronized(failedGroups) {
            val pending = failedGroups[group]
            if (pending != null) {
                // The group's error is already shown: its retry runs this one too.
                rerun?.let { pending[retryName] = it }
                return
            }
            failedGroups[group] = mutableMapOf<String?, () -> Unit>().also { map -> rerun?.let { map[retryName] = it } }
        }
        errors.send(CommonAction.ErrorEvent(throwable, name = retryName, group = group, retry = {
            synchronized(failedGroups) { failedGroups.remove(group) }?.values?.forEach { it() }
        }))
    }
}
