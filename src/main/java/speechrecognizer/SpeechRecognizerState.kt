package speechrecognizer

/**
 * How far a speech recognition is: listening, the learner let go of the button, the speech
 * ended and is being recognised, recognised text, or an error code of the engine.
 */
sealed class SpeechRecognizerState {
    object Idle : SpeechRecognizerState()
    object Loading : SpeechRecognizerState()
    object Recording : SpeechRecognizerState()
    object Stopped : SpeechRecognizerState()
    object Processing : SpeechRecognizerState()
    data class Result(val value: String) : SpeechRecognizerState()
    data class Error(val code: Int) : SpeechRecognizerState()
}
