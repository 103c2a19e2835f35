/*
 * Wraps one platform recognizer per instance behind the app's SpeechRecognizer interface.
 * Listening starts on the main dispatcher, and the platform callbacks are forwarded to the app's
 * listener, with the recognised text pulled from each result bundle. The Factory builds a new
 * instance, and so a new platform recognizer, on every call.
 */
package app.speech

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener as AndroidRecognitionListener
import android.speech.SpeechRecognizer as AndroidRecognizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The ANDROID engine: Android's own SpeechRecognizer, which must be used on the main thread.
 */
class AndroidSpeechRecognizer(context: Context) : SpeechRecognizer {

    private val recognizer = AndroidRecognizer.createSpeechRecognizer(context)

    /**
     * Only this call switches to Dispatchers.Main. stop, cancel, destroy and setListener run on
     * the caller's thread.
     */
    override suspend fun startListening(intent: Intent) = withContext(Dispatchers.Main) {
        recognizer.startListening(intent)
    }

    override fun setListener(listener: RecognitionListener) {
        recognizer.setRecognitionListener(object : AndroidRecognitionListener {
            // A missing bundle or result list gives an empty list rather than null.
            override fun onResults(results: Bundle?) =
                listener.onResults(results?.getStringArrayList(AndroidRecognizer.RESULTS_RECOGNITION).orEmpty())

            override fun onPartialResults(partialResults: Bundle?) {
                // Only the first hypothesis of a partial result is passed on. An empty or missing
                // list passes nothing.
                partialResults?.getStringArrayList(AndroidRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                    ?.let(listener::onPartialResult)
            }

            override fun onEndOfSpeech() = listener.onEndOfSpeech()
            override fun onError(error: Int) = listener.onError(error)
            // Callbacks that have no counterpart on the app's listener are ignored.
            override fun onReadyForSpeech(params: Bundle?) = Unit
            override fun onBeginningOfSpeech() = Unit
            override fun onRmsChanged(rmsdB: Float) = Unit
            override fun onBufferReceived(buffer: ByteArray?) = Unit
            override fun onEvent(eventType: Int, params: Bundle?) = Unit
        })
    }

    override fun stop() = recognizer.stopListening()

    override fun cancel() = recognizer.cancel()

    override fun destroy() = recognizer.destroy()

    class Factory(private val context: Context) : SpeechRecognizerFactory {
        override fun create(): SpeechRecognizer = AndroidSpeechRecognizer(context)
    }
}
