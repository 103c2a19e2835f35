package helpactions

import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment

/** Kind 7: a bot message's help icon opens or closes the chatbot's help. */
class HelpAction(val fragment: ChatbotFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        fragment.chatbotViewModel().onHelpClicked()
    }
}
