package app.pronunciation

/** What the pronunciation screen is doing: nothing, playing the reference audio, or listening. */
enum class PronunciationState {
    IDLE,
    AUDIO_PLAYBACK,
    RECORDING,
}

/** What the learner did on the screen: touched the record button, or tapped the reference audio. */
sealed class ViewEvent {
    data class RecordingEvent(val value: RecognitionRequest?) : ViewEvent()

    object Clicked : ViewEvent()
}
