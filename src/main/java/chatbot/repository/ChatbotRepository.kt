/*
 * Sends one learner message to a chatbot through the chat API, with the current user's token and
 * the chatbot's id, and returns the unwrapped answer. Each message type fills only its own
 * argument: the text for Text, the choice id for Choice, the control action for Control.
 */
package chatbot.repository

import api.ChatbotApi
import api.body
import chatbot.messages.ChatbotMessageType
import chatbot.model.ChatbotResponseModel
import com.belriria.student.feature.dashboard.learning.chatbot.Chatbot
import user.UserRepository
import javax.inject.Inject

/** Sends the learner's messages to a chatbot. */
interface ChatbotRepository {
    suspend fun send(messageType: ChatbotMessageType<*>, situation: String, chatbot: Chatbot): ChatbotResponseModel
}

class ChatbotRepositoryImpl @Inject constructor(
    private val userRepository: UserRepository,
    private val chatbotApi: ChatbotApi,
) : ChatbotRepository {
    /**
     * The safe casts give null for the other types, and only Control has a non-null
     * chatControlAction, since Text and Choice pass null to the base class; the user is fetched
     * again on each send.
     */
    override suspend fun send(messageType: ChatbotMessageType<*>, situation: String, chatbot: Chatbot): ChatbotResponseModel =
        chatbotApi.sendMessage(
            userRepository.getUser().token,
            chatbot.id,
            (messageType as? ChatbotMessageType.Text)?.text,
            (messageType as? ChatbotMessageType.Choice)?.choice?.id,
            messageType.chatControlAction,
            situation,
        ).body()
}
