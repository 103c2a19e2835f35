package app.speech

import android.content.Intent
import android.speech.SpeechRecognizer.ERROR_NETWORK

/**
 * Stands in for the OPEN_AI engine, which records the learner and has the OpenAI service
 * transcribe the recording. That service can't be reached on this machine: every listening ends
 * with Android's network error, and the adapter falls back to the ANDROID engine as it decides.
 */
class OpenAiSpeechRecognizer : SpeechRecognizer {

    private var listener: RecognitionListener? = null

    override suspend fun startListening(intent: Intent) {
        listener?.onError(ERROR_NETWORK)
    }

    override fun setListener(listener: RecognitionListener) {
        this.listener = listener
    }

    override fun stop() = Unit

    override fun cancel() = Unit

    override fun destroy() {
        listener = null
    }

    class Factory : SpeechRecognizerFactory {
        override fun create(): SpeechRecognizer = OpenAiSpeechRecognizer()
    }
}
