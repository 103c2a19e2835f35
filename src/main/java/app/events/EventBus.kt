package app.events

import javax.inject.Inject
import javax.inject.Singleton
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance

/** Hands the app's events to those subscribed while they are published. */
@Singleton
class EventBus @Inject constructor() {
    private val events = MutableSharedFlow<AppEvent>(extraBufferCapacity = 16)

    fun publish(event: AppEvent) {
        events.tryEmit(event)
    }

    /** Runs [onEvent] for each event of the type published from now on, until cancelled. */
    suspend fun <T : AppEvent> subscribe(type: KClass<T>, onEvent: suspend (T) -> Unit) {
        events.filterIsInstance(type).collect { onEvent(it) }
    }
}
