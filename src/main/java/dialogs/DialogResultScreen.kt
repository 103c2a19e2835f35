package dialogs

/** A screen that hears a dialog's answer; the negative answer goes to [onNegativeResult] (ActionHandlerFunction kind 4). */
interface DialogResultScreen {
    fun onNegativeResult()

    companion object {
        fun onNegativeResult(screen: DialogResultScreen) = screen.onNegativeResult()
    }
}
