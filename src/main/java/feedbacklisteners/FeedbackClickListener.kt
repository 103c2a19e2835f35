/*
 * A click listener tied to one chatbot fragment and one feedback message. Every click, whatever
 * view is passed, opens that message's explanation through the fragment.
 */
package feedbacklisteners

import android.view.View
import chatbot.messages.FeedbackMessageItem
import chatbot.messages.showFeedbackExplanation
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment

/** Kind 1: the feedback's indicator opens the feedback's explanation. */
class FeedbackClickListener(val fragment: ChatbotFragment, val item: FeedbackMessageItem, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        showFeedbackExplanation(fragment, item)
    }
}
