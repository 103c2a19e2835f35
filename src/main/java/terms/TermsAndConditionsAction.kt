package terms

/**
 * What the terms-and-conditions view model asks its screen to do.
 */
sealed class TermsAndConditionsAction {
    /** Opens the document at [url]. */
    data class OpenUrlAction(val url: String) : TermsAndConditionsAction()

    /** Closes the screen once the consents are given. */
    object CloseAction : TermsAndConditionsAction()
}
