package chatbot.messages

/**
 * One turn of the chatbot: the messages it says, the choices the learner may answer with, how
 * often the learner has been asked the same, the situation and the state the conversation is in.
 */
data class ChatbotRound(
    val repeatCount: Int,
    val messages: List<BotMessage>,
    val choices: List<ChatbotChoice> = emptyList(),
    val situation: List<String>,
    val situationSummary: ChatbotSituationSummary? = null,
    val roundType: ChatbotRoundType,
    val isFinal: Boolean = false,
    val dialogState: ChatbotDialogState? = null,
    val messageSource: ChatbotMessageSource = ChatbotMessageSource.Bot,
)

/** A message the chatbot says; [action] is what it does to the conversation. */
data class BotMessage(val text: String, val action: ChatControlAction? = null, val avatarUrl: String? = null)

data class ChatbotChoice(val text: String, val id: Long)

data class ChatbotSituationSummary(val title: String, val description: String, val image: String?)

/** Where the conversation stands: the backend's id for it and the items it has covered. */
data class ChatbotDialogState(val id: String, val items: List<ChatbotDialogItem>?)

data class ChatbotDialogItem(val text: String)

enum class ChatbotRoundType {
    BOT_ROUND,
    TUTORIAL,
    OUTRO,
}

/** Where a round's messages come from. */
sealed class ChatbotMessageSource {
    object Bot : ChatbotMessageSource()

    object SituationSummary : ChatbotMessageSource()
}
