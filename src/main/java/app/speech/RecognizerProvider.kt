/*
 * Supplies a SpeechRecognizer per SrEngine and releases them through destroy.
 */
package app.speech

import com.belriria.student.feature.speech_recognition.SrEngine

interface RecognizerProvider {
    fun getRecognizer(srEngine: SrEngine): SpeechRecognizer
    fun destroy()
}
