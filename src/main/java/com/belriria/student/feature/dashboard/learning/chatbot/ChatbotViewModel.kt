package com.belriria.student.feature.dashboard.learning.chatbot

import base.FlashCardModelSource
import chatbot.messages.ChatbotChoice
import chatbot.messages.MessageItem
import kotlinx.coroutines.flow.StateFlow

/**
 * A chatbot lesson's conversation: the message list, the choices the learner may answer with,
 * and whether the conversation is over.
 */
interface ChatbotViewModel : FlashCardModelSource {
    val messages: StateFlow<List<MessageItem>>

    val choices: StateFlow<List<ChatbotChoice>>

    val isFinished: StateFlow<Boolean>

    /** The bot has spoken last: the learner may send. */
    val isLearnersTurn: StateFlow<Boolean?>

    /** The lesson's chatbot: the conversation opens. */
    fun setChatbot(chatbot: Chatbot)

    fun onSendClicked(text: String)

    fun onChoiceClicked(choice: ChatbotChoice)

    /** Saves that the learner has been through the chatbot's tutorial. */
    fun updateChatbotTutorialFinished()
}
