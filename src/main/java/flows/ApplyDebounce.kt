package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

/** How long a value must stand before it passes on. */
const val APPLY_DEBOUNCE_MILLIS = 300L

/**
 * The first value is applied at once with [apply] and not passed on; each later value passes on
 * once it has stood for [APPLY_DEBOUNCE_MILLIS], so a quick back and forth passes on only its end.
 */
fun <T> Flow<T>.applyDebounce(apply: suspend (T) -> Unit): Flow<T> = flow {
    this@applyDebounce.take(1).collect { apply(it) }
    emitAll(this@applyDebounce.drop(1).debounce(APPLY_DEBOUNCE_MILLIS))
}
