package actionlisteners

import android.view.View
import chatbot.messages.TextMessageItem
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment

/** Kind 1: the action icon of the learner's message [item] sends the message again. */
class ActionClickListener(val kind: Int, val fragment: ChatbotFragment, val item: TextMessageItem) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.chatbotViewModel().onMessageActionClicked(item)
    }
}
