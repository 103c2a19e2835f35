/*
 * Wraps a deferred call as a Runnable: with kind 0, run casts receiver and argument and calls
 * TimeoutScheduler.stopOnTimeout; with any other kind, run does nothing.
 */
package app.scheduling

import androidx.work.impl.StartStopToken

class TaskRunner : Runnable {
    // Selects which task this instance runs.
    @JvmField
    val kind: Int

    @JvmField
    val receiver: Any?

    @JvmField
    val argument: Any?

    constructor(kind: Int, receiver: Any?, argument: Any?) {
        this.kind = kind
        this.receiver = receiver
        this.argument = argument
    }

    override fun run() {
        when (kind) {
            0 -> TimeoutScheduler.stopOnTimeout(receiver as TimeoutScheduler, argument as StartStopToken)
        }
    }
}
