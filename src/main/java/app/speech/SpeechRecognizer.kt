/*
 * Engine-neutral recognizer contract with a suspending start, listener registration, stop, cancel
 * and destroy.
 */
package app.speech

import android.content.Intent

interface SpeechRecognizer {
    suspend fun startListening(intent: Intent)
    fun setListener(listener: RecognitionListener)
    fun stop()
    fun cancel()
    fun destroy()
}
