package dravavik

/**
 * What the consent settings view model asks its screen to do.
 */
sealed class ConsentAction {
    /** The consents are saved: the screen closes. */
    data object Close : ConsentAction()
}
