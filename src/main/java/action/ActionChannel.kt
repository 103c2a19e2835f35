package action

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * One-shot actions from a view model to its screen. Sending never suspends; actions wait, in
 * order, until the screen collects them, and each reaches one collector once. The channel closes
 * with its view model.
 */
class ActionChannel<T> internal constructor(owner: ViewModel) : Flow<T> {
    private val channel = Channel<T>(Channel.UNLIMITED)

    init {
        owner.addCloseable { channel.close() }
    }

    infix fun send(action: T) {
        channel.trySend(action)
    }

    fun trySend(action: T): ChannelResult<Unit> = channel.trySend(action)

    override suspend fun collect(collector: FlowCollector<T>) = channel.receiveAsFlow().collect(collector)
}

object ActionChannelFactory {
    fun <T> create(owner: ViewModel): ActionChannel<T> = ActionChannel(owner)
}

/**
 * A screen contract whose view model sends it actions.
 */
interface ActionHandler<T> {
    val actions: ActionChannel<T>
}
