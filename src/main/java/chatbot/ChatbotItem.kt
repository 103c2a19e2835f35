package chatbot

import chatbot.messages.ChatbotChoice

/** An item the chatbot screen shows besides its messages. */
sealed class ChatbotItem

/** A choice of the round, which the learner answers with by clicking it. */
data class ClickableChatbotItem(val choice: ChatbotChoice) : ChatbotItem()
