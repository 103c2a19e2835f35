/*
 * Callbacks a recognizer uses to report text, end of speech and errors.
 */
package app.speech

interface RecognitionListener {
    fun onResults(results: List<String>)
    fun onEndOfSpeech()
    fun onPartialResult(text: String)
    fun onError(error: Int)
}
