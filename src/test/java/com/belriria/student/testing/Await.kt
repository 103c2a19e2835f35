package com.belriria.student.testing

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper, its clock going on with the time, until [done] answers, while the
 * database and backend work on their own threads.
 */
fun <T : Any> await(done: () -> T?): T {
    val deadline = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        done()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "nothing happened (${Throwable().stackTrace[1]})" }
        Thread.sleep(10)
    }
}
