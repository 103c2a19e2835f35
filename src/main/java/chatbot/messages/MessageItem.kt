package chatbot.messages

/** A bubble of the chatbot's message list. */
sealed class MessageItem {
    abstract val id: Long
}

/** The learner's message. */
data class TextMessageItem(override val id: Long, val label: String) : MessageItem()

/** A message of the bot. */
data class BotTextMessageItem(override val id: Long, val text: String, val avatarUrl: String?) : MessageItem()

/** The bot is typing its next message. */
data class TypingMessageItem(override val id: Long) : MessageItem()

/** A card with an image and its texts: the situation a conversation plays in. */
data class ImageTextItem(override val id: Long, val title: String?, val subtitle: String?, val value: String?, val imageUrl: String?) : MessageItem()
