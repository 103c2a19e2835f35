package adapters

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The app's binding adapters: what the binding classes call for their views beyond plain text.
 */
object BindingAdapters {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setVisibleOrInvisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) View.VISIBLE else View.INVISIBLE
    }

    @JvmStatic
    fun setGone(view: View, gone: Boolean?) {
        view.visibility = if (gone == true) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun showIfNotNull(view: View, value: Any?) {
        view.visibility = if (value != null) View.VISIBLE else View.GONE
    }

    /** Hides a text view that has nothing to show. */
    @JvmStatic
    fun bindText(view: TextView, text: CharSequence?) {
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Shown only while the user has text in the input (the input bar's clear button). */
    @JvmStatic
    fun setUserText(view: View, text: String?) {
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun setEnabled(view: View, enabled: Boolean?) {
        view.isEnabled = enabled == true
    }

    /** A text button takes no clicks while what it started is loading. */
    @JvmStatic
    fun setLoading(view: TextView, loading: Boolean?) {
        view.isEnabled = loading != true
    }

    /** The view shrinks a little while pressed; its clicks go on as before. */
    @JvmStatic
    fun applyClickEffect(view: View) {
        view.setOnTouchListener { pressed, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> pressed.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100L).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    pressed.animate().scaleX(1f).scaleY(1f).setDuration(100L).start()
            }
            false
        }
    }

    @JvmStatic
    fun setShimmering(view: ShimmerFrameLayout, shimmering: Boolean?) {
        if (shimmering == true) view.showShimmer(true) else view.hideShimmer()
    }

    /** A count in a ticker; none shows blank. */
    @JvmStatic
    fun setTickerValue(view: com.robinhood.ticker.TickerView, value: Int?) {
        view.text = value?.toString() ?: ""
    }
}
