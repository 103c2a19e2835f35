package app.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Each value paired with the one before it (null for the first). */
fun <T> Flow<T>.withPrevious(): Flow<Pair<T?, T>> = flow {
    var previous: T? = null
    collect {
        emit(previous to it)
        previous = it
    }
}
