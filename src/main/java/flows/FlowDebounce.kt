package flows

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach

/** Lets a value through once no newer one came for [timeoutMillis], applying [action] to it first. */
@OptIn(FlowPreview::class)
fun <T> Flow<T>.applyDebounce(timeoutMillis: Long = APPLY_DEBOUNCE_MILLIS, action: suspend (T) -> Unit): Flow<T> =
    debounce(timeoutMillis).onEach(action)
