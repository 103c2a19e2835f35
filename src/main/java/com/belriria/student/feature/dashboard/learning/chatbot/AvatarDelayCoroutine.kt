/*
 * Suspends the caller for 300 milliseconds each time run is called.
 */
package com.belriria.student.feature.dashboard.learning.chatbot

import kotlinx.coroutines.delay

internal class AvatarDelayCoroutine() {

    suspend fun run(value: Boolean) =
        delay(300)
}
