package callback

/**
 * A binding's action callback (a function given to a listener or an included binding): runs the
 * binding's action when called. sourceId is the binding's number for it; a binding has one.
 */
class ActionCallback(
    private val handler: ClickHandler,
    @Suppress("UNUSED_PARAMETER") sourceId: Int,
) : Function0<Unit> {

    interface ClickHandler {
        fun onSendClick()
    }

    override fun invoke() {
        handler.onSendClick()
    }
}
