package app.callback

import android.view.View

/** A binding's click listener: it hands the click to the binding with the listener's source id. */
class ChatbotClickListener(private val handler: ClickHandler, private val sourceId: Int) : View.OnClickListener {
    interface ClickHandler {
        fun onCallbackClick(sourceId: Int)
    }

    override fun onClick(view: View) = handler.onCallbackClick(sourceId)
}
