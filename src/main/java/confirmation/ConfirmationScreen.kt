package confirmation

/** A confirmation screen: its "yes" goes to [actionHandler] as [ConfirmationAction.Confirmed] (ActionHandlerFunction kind 9). */
interface ConfirmationScreen {
    val actionHandler: ConfirmationActionHandler
}

fun interface ConfirmationActionHandler {
    fun handle(action: ConfirmationAction)
}

sealed class ConfirmationAction {
    object Confirmed : ConfirmationAction()
}
