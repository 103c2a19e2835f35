package app.closeables

import Ad.I_2
import Ad.m_2
import kotlin.coroutines.CoroutineContext

class CloseableScope(
    private val coroutineContext: CoroutineContext,
) : AutoCloseable, I_2 {
    override fun W(): CoroutineContext = coroutineContext

    /**
     * Closing passes the same context that W returns to m_2.b.
     */
    override fun close() {
        m_2.b(coroutineContext)
    }
}
