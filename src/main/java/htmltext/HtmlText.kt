package htmltext

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Shows [html] as styled text; each link in it goes to [onLink] with the text, which makes it
 * clickable. Links are in the theme's link colour of [context].
 */
fun TextView.setHtmlText(html: String, context: Context, onLink: (SpannableStringBuilder, URLSpan) -> Any?) {
    val text = SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT))
    val links = text.getSpans(0, text.length, URLSpan::class.java)
    links.forEach { onLink(text, it) }
    if (links.isNotEmpty()) {
        setLinkTextColor(context.getColorStateList(android.R.color.holo_blue_dark))
        movementMethod = LinkMovementMethod.getInstance()
    }
    setText(text)
}
