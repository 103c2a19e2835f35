package app.closeables

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class CloseableScope(
    coroutineContext: CoroutineContext,
) : AutoCloseable, CoroutineScope {
    override val coroutineContext: CoroutineContext = coroutineContext

    /**
     * Closing cancels the same context that coroutineContext returns.
     */
    override fun close() {
        coroutineContext.cancel()
    }
}
