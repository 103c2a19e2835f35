package com.belriria.student.feature.dashboard.learning.chatbot

import base.ScreenViewModel
import chatbot.ClickableChatbotItem
import chatbot.messages.BotTextMessageItem
import chatbot.messages.ChatbotChoice
import chatbot.messages.MessageItem
import chatbot.messages.TextMessageItem
import chatbot.messages.ChatbotRoundType
import kotlinx.coroutines.flow.StateFlow

/**
 * A chatbot lesson's conversation: the message list, the choices the learner may answer with,
 * and whether the conversation is over.
 */
interface ChatbotViewModel : ScreenViewModel {
    val messages: StateFlow<List<MessageItem>>

    val choices: StateFlow<List<ChatbotChoice>>

    val isFinished: StateFlow<Boolean>

    /** The bot has spoken last: the learner may send. */
    val isLearnersTurn: StateFlow<Boolean?>

    /** The lesson's chatbot: the conversation opens. */
    fun setChatbot(chatbot: Chatbot)

    fun onSendClicked(text: String)

    fun onChoiceClicked(choice: ChatbotChoice)

    /** The help of the conversation's round, and whether the learner has it open. */
    val help: StateFlow<List<ChatbotHelpItem>>

    val isHelpShown: StateFlow<Boolean>

    fun onChatbotItemClicked(item: ClickableChatbotItem)

    /** The typing bubble [id] has revealed its dot. */
    fun onTypingItemRevealed(id: Long)

    /** A bot message's help icon: opens or closes the help. */
    fun onHelpClicked()

    fun onMessageListTouched()

    /** The action icon of the learner's message [item]: the message is sent again. */
    fun onMessageActionClicked(item: TextMessageItem)

    /** A bot message's audio icon: plays the message. */
    fun onAudioIconClickedForMessage(item: BotTextMessageItem)

    /** Saves that the learner has been through the chatbot's tutorial. */
    fun updateChatbotTutorialFinished()

    /** The kind of round the chatbot is in (a tutorial or the bot's own rounds). */
    val mode: StateFlow<ChatbotRoundType>
}
