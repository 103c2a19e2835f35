package flowutils

import datetime.DateTimeProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Passes a value on and drops the values that come within [windowMillis] of it, by
 * [dateTimeProvider]'s clock.
 */
fun <T> Flow<T>.throttleFirst(windowMillis: Long, dateTimeProvider: DateTimeProvider): Flow<T> = flow {
    var lastPassed: Long? = null
    collect { value ->
        val now = dateTimeProvider.now()
        if (lastPassed == null || now - lastPassed!! >= windowMillis) {
            lastPassed = now
            emit(value)
        }
    }
}
