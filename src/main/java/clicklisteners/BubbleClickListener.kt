package clicklisteners

import android.view.View
import chatbot.messages.TextMessageItem
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment

/** Kind 1: a click on the learner's message bubble is a touch on the message list. */
class BubbleClickListener(val kind: Int, val fragment: ChatbotFragment, val item: TextMessageItem) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.chatbotViewModel().onMessageListTouched()
    }
}
