/*
 * Holds the backend's chatbot answer as plain data. The interface carries the fields every answer
 * has, and the implementation adds choices, situation summary and dialog state, all built from the
 * nested model classes below.
 */
package chatbot.model

import chatbot.messages.ChatControlAction

/** The backend's answer to a message sent to a chatbot. */
interface ChatbotResponseModel {
    val repeatCount: Int
    val messages: List<ChatbotMessageModel>
    val isFinal: Boolean
}

data class ChatbotResponseModelImpl(
    override val repeatCount: Int,
    override val messages: List<ChatbotMessageModel>,
    val choices: List<ChatbotChoiceModel>,
    val situationSummary: ChatbotSituationSummaryModel?,
    override val isFinal: Boolean,
    val dialogState: ChatbotDialogStateModel?,
) : ChatbotResponseModel

data class ChatbotMessageModel(val text: String, val action: ChatControlAction? = null)

data class ChatbotChoiceModel(val text: String, val id: Long)

data class ChatbotSituationSummaryModel(val title: String, val description: String, val imageUrl: String?)

/**
 * items may be null, unlike every list field of the response itself.
 */
data class ChatbotDialogStateModel(val id: String, val items: List<ChatbotDialogItemModel>?)

data class ChatbotDialogItemModel(val text: String)
