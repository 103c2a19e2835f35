package linkspans

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.fragment.app.Fragment

/** Puts a span in place of [span] that runs [onClick]; drawn in [color] when one is given. */
fun SpannableStringBuilder.makeLinkClickable(span: URLSpan, color: Int?, onClick: (View) -> Unit) {
    val start = getSpanStart(span)
    val end = getSpanEnd(span)
    val flags = getSpanFlags(span)
    removeSpan(span)
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick(widget)

        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            color?.let { paint.color = it }
        }
    }, start, end, flags)
}

/** Kind 2: opens the link of [span] in the app that shows web pages. */
class LinkClickAction(val fragment: Fragment, val span: URLSpan, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(span.url)))
    }
}
