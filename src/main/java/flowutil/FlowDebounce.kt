package flowutil

import datetime.DateTimeProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Emits a value once [timeoutMillis] have passed, by [dateTimeProvider]'s clock, with no newer
 * value; a newer value replaces a waiting one.
 */
fun <T> Flow<T>.debounce(timeoutMillis: Long, dateTimeProvider: DateTimeProvider): Flow<T> = channelFlow {
    collectLatest { value ->
        val due = dateTimeProvider.now() + timeoutMillis
        while (dateTimeProvider.now() < due) delay(due - dateTimeProvider.now())
        send(value)
    }
}
