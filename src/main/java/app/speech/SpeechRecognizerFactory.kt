/*
 * Builds SpeechRecognizer instances; the caching provider calls it once per engine until
 * destroyed.
 */
package app.speech

interface SpeechRecognizerFactory {
    fun create(): SpeechRecognizer
}
