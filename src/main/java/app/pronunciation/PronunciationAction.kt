package app.pronunciation

/**
 * What the pronunciation view model asks its screen to do.
 */
sealed class PronunciationAction {
    /** The record button is ready for the learner to hold. */
    object Idle : PronunciationAction()

    /** What the learner said was recognised: it goes for evaluation. */
    object ExerciseFilled : PronunciationAction()

    /** Speech can't be recognised in the language named by [languageNameRes]. */
    data class ShowError(val languageNameRes: Int) : PronunciationAction()

    /** Nothing was heard: the learner is asked to say it again. */
    object Retry : PronunciationAction()

    /** Opens the app's settings, where the microphone permission is given. */
    object Settings : PronunciationAction()
}
