package blanks

/** What the blanks view model asks its screen to do. */
sealed class BlanksAction {
    /** Every gap has an answer: the exercise is checked. */
    object Evaluate : BlanksAction()
}
