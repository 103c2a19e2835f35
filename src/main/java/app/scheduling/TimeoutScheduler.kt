package app.scheduling

import A2.P
import A2.Q_2
import A2.y_2
import java.util.concurrent.TimeUnit
import z2.D_2

class TimeoutScheduler(
    private val runnableScheduler: D_2,
    launcher: Q_2,
) {
    private val launcher: P = launcher
    /**
     * 90 minutes is 5,400,000 ms.
     */
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90L)
    private val lock = Any()
    private val tracked: MutableMap<y_2, Runnable> = LinkedHashMap()

    fun cancel(token: y_2) {
        val runnable: Runnable?
        synchronized(lock) {
            // The entry is removed under the lock but unscheduled outside it; an untracked token
            // does nothing.
            runnable = tracked.remove(token)
        }
        if (runnable != null) {
            runnableScheduler.b(runnable)
        }
    }

    fun schedule(token: y_2) {
        val task = TaskRunner(0, this, token)
        synchronized(lock) {
            // Scheduling the same token again replaces its tracked entry.
            tracked.put(token, task)
        }
        runnableScheduler.a(task, timeoutMs)
    }

    companion object {
        // Hands the token back to the launcher once the timeout has run out.
        @JvmStatic
        fun stopOnTimeout(scheduler: TimeoutScheduler, token: y_2) {
            scheduler.launcher.c(token, 3)
        }
    }
}
