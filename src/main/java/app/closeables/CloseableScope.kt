package app.closeables

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class CloseableScope(
    override val coroutineContext: CoroutineContext,
) : AutoCloseable, CoroutineScope {

    /**
     * Closing cancels the same context that coroutineContext returns.
     */
    override fun close() {
        coroutineContext.cancel()
    }
}
