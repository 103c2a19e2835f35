package timer

import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Ticks once a second, for polls and for the countdowns that screens show. */
class Ticker @Inject constructor() {
    /** A tick after each second, for as long as it is collected. */
    fun ticks(): Flow<Unit> = flow {
        while (true) {
            delay(TICK_MILLIS)
            emit(Unit)
        }
    }

    /** The seconds left, from [COUNTDOWN_SECONDS] down to 0, one a second. */
    fun countDown(): Flow<Int> = flow {
        for (left in COUNTDOWN_SECONDS downTo 0) {
            emit(left)
            if (left > 0) delay(TICK_MILLIS)
        }
    }

    companion object {
        const val TICK_MILLIS = 1_000L
        const val COUNTDOWN_SECONDS = 30
    }
}
