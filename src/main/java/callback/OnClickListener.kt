package callback

import android.view.View

/**
 * A binding's click listener for one of its views: hands the click to the binding with the id the
 * binding gave that view, as the data-binding generator's callbacks do.
 */
class OnClickListener(
    private val handler: ClickHandler,
    private val sourceId: Int,
) : View.OnClickListener {

    interface ClickHandler {
        fun handleClick(sourceId: Int)
    }

    override fun onClick(view: View) {
        handler.handleClick(sourceId)
    }
}
