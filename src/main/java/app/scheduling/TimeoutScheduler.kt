/*
 * Arms a 90-minute timer for each work token. schedule records a TaskRunner for the token and
 * hands it to the RunnableScheduler, and when the timer fires the launcher is told to stop that
 * work. cancel removes the token's timer and unschedules it.
 */
package app.scheduling

import androidx.work.impl.WorkLauncher
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.StartStopToken
import java.util.concurrent.TimeUnit
import androidx.work.RunnableScheduler

class TimeoutScheduler(
    private val runnableScheduler: RunnableScheduler,
    launcher: WorkLauncherImpl,
) {
    private val launcher: WorkLauncher = launcher
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90L)
    private val lock = Any()
    private val tracked: MutableMap<StartStopToken, Runnable> = LinkedHashMap()

    fun cancel(token: StartStopToken) {
        val runnable: Runnable?
        synchronized(lock) {
            runnable = tracked.remove(token)
        }
        if (runnable != null) {
            runnableScheduler.cancel(runnable)
        }
    }

    fun schedule(token: StartStopToken) {
        val task = TaskRunner(0, this, token)
        synchronized(lock) {
            // Scheduling the same token again replaces its entry, so a later cancel unschedules
            // only the newest runnable.
            tracked.put(token, task)
        }
        runnableScheduler.scheduleWithDelay(timeoutMs, task)
    }

    companion object {
        // Hands the token back to the launcher once the timeout has run out.
        @JvmStatic
        fun stopOnTimeout(scheduler: TimeoutScheduler, token: StartStopToken) {
            scheduler.launcher.stopWork(token, 3)
        }
    }
}
