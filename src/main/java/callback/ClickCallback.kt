package callback

import android.view.View

/** A binding's click listener for its secondary action, as the data-binding generator writes it. */
class ClickCallback(
    private val listener: Listener,
    @Suppress("unused") private val sourceId: Int,
) : View.OnClickListener {

    interface Listener {
        fun onSecondaryActionClicked()
    }

    override fun onClick(view: View) {
        listener.onSecondaryActionClicked()
    }
}
