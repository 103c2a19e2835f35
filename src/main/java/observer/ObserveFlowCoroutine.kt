/*
 * Forwards each value of a flow, in order, to a FlowObserverViewModel from the coroutine that
 * invokes it.
 */
package observer

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Collects [flow] into [viewModel] until its scope ends. */
class ObserveFlowCoroutine(
    private val viewModel: FlowObserverViewModel,
    private val flow: Flow<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * collect suspends until the flow completes or the coroutine is cancelled; the scope argument
     * is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = flow.collect { viewModel.onFlowValue(it) }
}
