package speechrecognizer

import app.pronunciation.SrTouchEvent
import com.belriria.student.feature.speech_recognition.SrMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Listens to the learner through the speech recognizer of the chosen engine: [state] tells how
 * far a recognition is, [partialResult] holds the words recognised so far.
 */
interface SpeechRecognizerAdapter {
    val state: Flow<SpeechRecognizerState>
    val partialResult: StateFlow<String?>

    fun start(params: StartParams)
    fun handleTouchEvent(srTouchEvent: SrTouchEvent)
    fun cancel()
    fun destroy()
    fun setSrMode(srMode: SrMode)
}
