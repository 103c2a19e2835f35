/*
 * Serves two roles, row binder and per-link callback for setHtmlText. The kind 0 path creates a
 * kind 1 instance of itself, so each URL span in a help text gets a click action bound to the same
 * fragment.
 */
package chatbot.messages

import android.text.SpannableStringBuilder
import android.text.style.URLSpan

import androidx.databinding.ViewDataBinding

import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotHelpItem

import bindings.HelpLinkBinding

import htmltext.setHtmlText
import linkspans.LinkClickAction
import linkspans.makeLinkClickable


// kind 0 binds a help item; any other kind makes a URL span of a help text clickable.
class HelpLinkBinder(
    val fragment: ChatbotFragment,
    val kind: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val binding = p1 as ViewDataBinding
            val item = p2 as ChatbotHelpItem
            // Only HelpLink items are handled. Any other ChatbotHelpItem leaves the row untouched,
            // and the branch still returns Unit.
            when (item) {
                is ChatbotHelpItem.HelpLink -> (binding as HelpLinkBinding).helpLabel.apply {
                    // text()!! throws when the help has no text.
                    setHtmlText(item.help().text()!!, fragment.requireContext(), HelpLinkBinder(fragment, 1))
                    setOnClickListener(HelpClickAction(binding, item))
                }
            }
            Unit
        }
        else -> {
            val builder = p1 as SpannableStringBuilder
            val span = p2 as URLSpan
            // A click on the span runs LinkClickAction with kind 2 for this fragment; null is
            // passed as makeLinkClickable's second argument.
            builder.makeLinkClickable(span, null, LinkClickAction(fragment, span, 2))
            Unit
        }
    }
}
