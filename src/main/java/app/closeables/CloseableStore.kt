/*
 * Keeps AutoCloseable resources by string key so they can be closed together. putCloseable and
 * getCloseable share the map under one lock, and clear sets the volatile isCleared flag so that
 * later puts close their resource at once instead of storing it.
 */
package app.closeables

class CloseableStore {
    @Volatile
    private var isCleared = false

    private val lock = Any()
    private val keyToCloseables: MutableMap<String, AutoCloseable> = mutableMapOf()

    private val closeables: MutableSet<AutoCloseable> = mutableSetOf()

    fun putCloseable(
        key: String,
        closeable: AutoCloseable,
    ) {
        if (isCleared) {
            // 如果已被标记为清理，立即关闭新资源
            closeQuietly(closeable)
            return
        }

        // put returns the previous value for the key, which is then closed outside the lock;
        // putting the same object again under its key closes the one now stored.
        synchronized(lock) { keyToCloseables.put(key, closeable) }?.let { old ->
            // 如果替换了已存在的资源，关闭旧资源
            closeQuietly(old)
        }
    }

    fun clear() {
        if (isCleared) return
        isCleared = true

        synchronized(lock) {
            // 首先关闭 keyToCloseables 中的资源
            for (closeable in keyToCloseables.values) {
                closeQuietly(closeable)
            }

            // 然后关闭 closeables 集合中的资源
            for (closeable in closeables) {
                closeQuietly(closeable)
            }

            // 清理集合
            closeables.clear()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : AutoCloseable> getCloseable(key: String): T? {
        // The cast is unchecked, so a wrong T only fails where the caller uses the result.
        return synchronized(lock) { keyToCloseables[key] } as T?
    }

    companion object {
        @JvmStatic
        fun closeQuietly(closeable: AutoCloseable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: Exception) {
                    // Quietly: a resource that fails to close does not stop the others closing.
                }
            }
        }
    }
}
