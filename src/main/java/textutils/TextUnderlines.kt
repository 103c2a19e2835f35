/*
 * Underlines the first match of a substring by wrapping the text in a SpannableString.
 */
package textutils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.widget.TextView

object TextUnderlines {
    /** Shows [text] in [view] with its first occurrence of [underlined] underlined. */
    @JvmStatic
    fun underline(view: TextView, text: String, underlined: String) {
        val spannable = SpannableString(text)
        val start = text.indexOf(underlined)
        // indexOf gives -1 when absent, so the text shows plain. For "Read the terms" with
        // "terms", the span covers 9 to 14.
        if (start >= 0) {
            spannable.setSpan(UnderlineSpan(), start, start + underlined.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = spannable
    }
}
