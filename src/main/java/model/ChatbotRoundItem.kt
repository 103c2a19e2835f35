package model

/** A message of a chatbot conversation, as its turns count: the learner's (or a control message sent for the learner) or the bot's. */
data class ChatbotRoundItem(private val fromBot: Boolean) {
    fun isBot(): Boolean = fromBot
}
