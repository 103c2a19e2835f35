package app.pronunciation

/**
 * The learner presses or lets go of the record button.
 */
sealed class SrTouchEvent {
    object Down : SrTouchEvent()
    object Up : SrTouchEvent()
}
