package chatbot.messages

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import bindings.FeedbackMessageBinding
import bindings.HelpLinkBinding
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotHelpItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** A touch on this view that is not a click on one of its links counts as [onTouch]. */
@SuppressLint("ClickableViewAccessibility")
fun View.setOnOutsideTouchListener(onTouch: () -> Unit) {
    setOnTouchListener { _, event ->
        if (event.actionMasked == MotionEvent.ACTION_DOWN) onTouch()
        false
    }
}

/** The feedback on the learner's message, with its explanation. */
fun showFeedbackExplanation(fragment: ChatbotFragment, item: FeedbackMessageItem) {
    MaterialAlertDialogBuilder(fragment.requireContext())
        .setTitle(item.text)
        .setMessage(item.explanation)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

/** A click on the feedback's bubble opens its explanation. */
class FeedbackClickAction(val fragment: ChatbotFragment, val item: FeedbackMessageItem) : View.OnClickListener {
    override fun onClick(view: View?) = showFeedbackExplanation(fragment, item)
}

/** A touch on the feedback bubble closes it and opens the feedback's explanation. */
class FeedbackTouchAction(val binding: FeedbackMessageBinding, val fragment: ChatbotFragment, val item: FeedbackMessageItem) : () -> Unit {
    override fun invoke() {
        fragment.feedbackBubble().dismiss()
        showFeedbackExplanation(fragment, item)
    }
}

/** A click on a help text shows it whole, or back in two lines. */
class HelpClickAction(val binding: HelpLinkBinding, val item: ChatbotHelpItem) : View.OnClickListener {
    override fun onClick(view: View?) {
        binding.helpLabel.maxLines = if (binding.helpLabel.maxLines == Int.MAX_VALUE) 2 else Int.MAX_VALUE
    }
}
