/*
 * A clock working in epoch milliseconds: the current time, whole days between two instants, and
 * the current time as an ISO-8601 UTC string.
 */
package datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * The clock: times are epoch milliseconds.
 */
interface DateTimeProvider {
    fun now(): Long

    /** Whole days elapsed from [from] to [to]. */
    fun daysBetween(from: Long, to: Long): Long

    fun nowAsIsoDateTime(): String
}

class SystemDateTimeProvider @Inject constructor() : DateTimeProvider {
    override fun now(): Long = System.currentTimeMillis()

    /**
     * Integer division truncates toward zero: 36 hours gives 1, and minus 36 hours gives -1.
     */
    override fun daysBetween(from: Long, to: Long): Long = (to - from) / DAY_MILLIS

    /**
     * A new formatter on every call, in UTC with a literal Z; Locale.US keeps the digits ASCII.
     */
    override fun nowAsIsoDateTime(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(now()))

    private companion object {
        const val DAY_MILLIS = 86_400_000L
    }
}
