package dashboard.profile

import datetime.DateTimeProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest

/**
 * Each value once [delayMillis] have passed on the clock since it came; a newer value replaces one
 * still waiting.
 */
internal fun <T> Flow<T>.delayedFlow(delayMillis: Long, dateTimeProvider: DateTimeProvider): Flow<T> =
    transformLatest { value ->
        val due = dateTimeProvider.now() + delayMillis
        delay(due - dateTimeProvider.now())
        emit(value)
    }
