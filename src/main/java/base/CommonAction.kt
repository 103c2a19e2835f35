package base

/**
 * Screen-wide actions that every screen of the app handles the same way.
 */
sealed class CommonAction {
    /** An error to show; with a [retry], the user can run the failed work again. */
    class ErrorEvent(
        val throwable: Throwable? = null,
        val token: String? = null,
        val name: String? = null,
        val group: String? = null,
        val retry: (() -> Unit)? = null,
    ) : CommonAction()
}
