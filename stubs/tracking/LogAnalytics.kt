// Stand-in for the analytics services, which can't be reached from this machine: it keeps the
// pending events as the app updates them and writes every event it sends to the Android log.
package tracking

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LogAnalytics @Inject constructor() : Analytics {
    private val pending = mutableMapOf<AnalyticsKey<*>, AnalyticsEvent>()

    override fun track(event: AnalyticsEvent) {
        send(event)
    }

    override fun send(vararg events: AnalyticsEvent, inApp: Boolean) {
        events.forEach { Log.i(TAG, "$it (inApp=$inApp)") }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : AnalyticsEvent> update(key: AnalyticsKey<T>, transform: (T) -> T) {
        synchronized(pending) {
            val event = pending[key] as T? ?: key.type.java.getDeclaredConstructor().newInstance()
            pending[key] = transform(event)
        }
    }

    override fun <T : AnalyticsEvent> log(key: AnalyticsKey<T>) {
        synchronized(pending) { pending.remove(key) }?.let { send(it) }
    }

    private companion object {
        const val TAG = "Analytics"
    }
}
