package api

import chatbot.messages.ChatControlAction
import chatbot.model.ChatbotResponseModelImpl

/**
 * The backend's chatbot calls: the learner's message (a text, a choice's id or a control action)
 * to a chatbot, in the [situation] the conversation is in, answered with the bot's next round.
 */
interface ChatbotApi {
    suspend fun sendMessage(
        token: String?,
        chatbotId: Long,
        text: String?,
        choiceId: Long?,
        action: ChatControlAction?,
        situation: String,
    ): ApiResponse<ChatbotResponseModelImpl>
}
