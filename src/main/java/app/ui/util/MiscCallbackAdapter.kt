/*
 * Moves a view's margins clear of the navigation bar when window insets arrive, and offers two
 * static helpers: one that combines a list's hash with a seed and multiplier, and one that appends
 * a number and a character to a builder.
 */
package app.ui.util

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Shared implementation of several small callbacks; [kind] selects the behaviour where it differs.
 */
class MiscCallbackAdapter(
    private val kind: Int,
) : OnApplyWindowInsetsListener {

    /**
     * The view must be non-null and have FrameLayout.LayoutParams, or the !! or cast throws; the
     * top margin is left unchanged.
     */
    override fun onApplyWindowInsets(view: View?, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
        val params = view!!.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = insets.left
        params.bottomMargin = insets.bottom
        params.rightMargin = insets.right
        view.layoutParams = params
        // Insets are returned unconsumed, so child views still receive them.
        return windowInsetsCompat
    }

    companion object {

        @JvmStatic
        fun mixHash(seed: Int, multiplier: Int, hashCodes: List<*>): Int = multiplier * (hashCodes.hashCode() + seed)

        @JvmStatic
        fun appendCharValue(sb: StringBuilder, value: Int, zeroChar: Char): String {
            sb.append(value)
            val append = sb.append(zeroChar)
            // The result is the builder's whole text, including anything it held before the call.
            return append.toString()
        }
    }
}
