package chatbot.messages

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A bubble of the chatbot's message list; MessageItemBinder binds each kind in its layout. */
sealed class MessageItem {
    abstract val id: Long

    fun id() = id
}

/** The learner's message. */
data class TextMessageItem(
    override val id: Long,
    val label: String,
    val avatarUrl: String? = null,
    /** The message its action icon sends again. */
    val action: ChatbotMessageType<*>? = null,
) : MessageItem() {
    fun label() = label

    fun avatarUrl() = avatarUrl

    fun hasAction() = action != null
}

/** A message of the bot. */
data class BotTextMessageItem(override val id: Long, val text: String, val avatarUrl: String?, val audioUrl: String? = null) : MessageItem() {
    fun avatarUrl() = avatarUrl
}

/** A picture the bot sends. */
data class ImageItem(override val id: Long, val imageUrl: String?, val avatarUrl: String?) : MessageItem() {
    fun imageUrl() = imageUrl

    fun avatarUrl() = avatarUrl
}

/** The learner's message is on its way to the bot. */
data class LoadingMessageItem(override val id: Long) : MessageItem()

/** The bot is typing its next message: [count] dots show, the last one revealed when [animated]. */
data class TypingMessageItem(override val id: Long, val count: Int = 1, val animated: Boolean = true) : MessageItem() {
    fun count() = count

    fun animated() = animated
}

/** How the bot judged the learner's message. */
data class FeedbackMessageItem(override val id: Long, val text: String, val style: FeedbackStyle?, val explanation: String? = null) : MessageItem() {
    fun style() = style
}

/** The look of a feedback bubble; a clickable one opens its explanation. */
data class FeedbackStyle(
    @DrawableRes private val backgroundRes: Int,
    @DrawableRes private val iconRes: Int,
    @StringRes private val textRes: Int,
    @ColorRes private val colorRes: Int,
    private val clickable: Boolean,
) {
    fun backgroundRes() = backgroundRes

    fun iconRes() = iconRes

    fun textRes() = textRes

    fun colorRes() = colorRes

    fun isClickable() = clickable
}

/** A card with an image and its texts: the situation a conversation plays in. */
data class ImageTextItem(override val id: Long, val title: String?, val subtitle: String?, val value: String?, val imageUrl: String?) : MessageItem() {
    fun imageUrl() = imageUrl
}
