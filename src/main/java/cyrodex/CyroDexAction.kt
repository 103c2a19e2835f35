package cyrodex

/**
 * What the CyroDex view model asks its screen to do.
 */
sealed class CyroDexAction {
    /** Leaves the screen. */
    object Back : CyroDexAction()

    /** The user is logged out. */
    object LogoutCompleted : CyroDexAction()
}
