/*
 * Gives scripted chatbots a sender that uses the base class's sending and maps each backend
 * response into one bot round.
 */
package veldavia.message

import chatbot.messages.ChatControlAction
import chatbot.messages.ChatbotChoice
import chatbot.messages.ChatbotDialogState
import chatbot.messages.ChatbotRound
import chatbot.messages.ChatbotRoundType
import chatbot.model.ChatbotResponseModelImpl
import chatbot.repository.ChatbotRepository
import com.belriria.student.feature.dashboard.learning.chatbot.StandardChatbot
import com.belriria.student.model.user.User
import common.AnswerFactory
import resources.ResourceProvider
import user.UserRepository

/** Sender for scripted chatbots: every message goes to the backend, whose dialogue answers it. */
class StandardChatbotMessageSender(
    userRepository: UserRepository,
    chatbotRepository: ChatbotRepository,
    chatbot: StandardChatbot,
    resourceProvider: ResourceProvider,
) : BaseChatbotMessageSender<StandardChatbot, ChatbotResponseModelImpl>(
    userRepository, chatbotRepository, chatbot, resourceProvider
) {
    /**
     * One second for these bots.
     */
    override val delayMillis: Long = 1000

    /**
     * Empty, so no control action is answered locally, and every message goes to the backend.
     */
    override val chatbotAnswerFactoryByChatControlAction: Map<ChatControlAction, AnswerFactory<User, Int, StandardChatbot, ChatbotRound>> = emptyMap()

    /**
     * Choice texts are trimmed, so " Yes " becomes "Yes". The situation is always empty and the
     * round type is always BOT_ROUND, whatever isFinal says. The dialog state keeps only its id,
     * with items set to null.
     */
    override fun mapModelToRound(model: ChatbotResponseModelImpl): ChatbotRound = ChatbotRound(
        repeatCount = model.repeatCount,
        messages = mapMessages(model.messages, chatbot),
        choices = model.choices.map { ChatbotChoice(text = it.text.trim(), id = it.id) },
        situation = emptyList(),
        roundType = ChatbotRoundType.BOT_ROUND,
        isFinal = model.isFinal,
        dialogState = model.dialogState?.let { ChatbotDialogState(id = it.id, items = null) },
    )
}
