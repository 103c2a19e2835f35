/*
 * Lazily builds one SpeechRecognizer per SrEngine through the matching factory and caches it, so
 * later calls reuse that instance until destroy.
 */
package app.speech

import com.belriria.student.feature.speech_recognition.SrEngine

class CachingRecognizerProvider(
    private val androidSpeechRecognizerFactory: SpeechRecognizerFactory,
    private val openAiSpeechRecognizerFactory: SpeechRecognizerFactory
) : RecognizerProvider {

    private val recognizers = mutableMapOf<SrEngine, SpeechRecognizer>()

    override fun getRecognizer(srEngine: SrEngine): SpeechRecognizer =
        recognizers.getOrPut(srEngine) {
            when (srEngine) {
                SrEngine.ANDROID -> androidSpeechRecognizerFactory.create()
                SrEngine.OPEN_AI -> openAiSpeechRecognizerFactory.create()
            }
        }

    override fun destroy() {
        // Destroys each cached recognizer, then clears the map so later calls build new ones.
        recognizers.values.forEach { it.destroy() }
        recognizers.clear()
    }
}
