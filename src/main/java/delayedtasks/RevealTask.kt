package delayedtasks

import android.view.View
import chatbot.messages.FragmentActionCallback
import chatbot.messages.TypingMessageItem
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment

/** Kind 2: reveals the typing bubble's next [dot] and reports it to the chatbot (FragmentActionCallback kind 0). */
class RevealTask(val fragment: ChatbotFragment, val dot: View, val item: TypingMessageItem, val kind: Int) : Runnable {
    override fun run() {
        dot.visibility = View.VISIBLE
        FragmentActionCallback(fragment, item, 0).invoke()
    }
}
