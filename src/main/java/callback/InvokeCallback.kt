package callback

/**
 * A binding's click callback handed out as a function: calls the binding's listener with the id the
 * binding gave it, as the data-binding generator's callbacks do.
 */
class InvokeCallback(
    private val listener: Listener,
    private val sourceId: Int,
) : () -> Unit {

    interface Listener {
        fun onUpgradeClicked(sourceId: Int)
    }

    override fun invoke() {
        listener.onUpgradeClicked(sourceId)
    }
}
