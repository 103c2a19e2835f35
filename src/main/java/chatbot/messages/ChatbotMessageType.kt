package chatbot.messages

/** What the learner sends the chatbot: a typed text, a picked choice or a control action. */
sealed class ChatbotMessageType<T>(val value: T, val chatControlAction: ChatControlAction?) {
    data class Text(val text: String) : ChatbotMessageType<String>(text, null)

    data class Choice(val choice: ChatbotChoice) : ChatbotMessageType<ChatbotChoice>(choice, null)

    data class Control(val action: ChatControlAction) : ChatbotMessageType<ChatControlAction>(action, action)
}
