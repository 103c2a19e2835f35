package settings

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The value that [read] takes from these preferences: now, and again after each change of [key].
 */
internal fun <T> SharedPreferences.observe(key: String, read: SharedPreferences.() -> T): Flow<T> =
    callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) trySend(read())
        }
        registerOnSharedPreferenceChangeListener(listener)
        send(read())
        awaitClose { unregisterOnSharedPreferenceChangeListener(listener) }
    }
