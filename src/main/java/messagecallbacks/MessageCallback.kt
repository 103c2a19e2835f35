package messagecallbacks

import chatbot.messages.TextMessageItem
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment

/** Kind 1: a click on the label of the learner's message [item] is a touch on the message list. */
class MessageCallback(val kind: Int, val item: TextMessageItem, val fragment: ChatbotFragment) : () -> Unit {
    override fun invoke() {
        fragment.chatbotViewModel().onMessageListTouched()
    }
}
