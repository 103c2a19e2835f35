package veldavia.message

import androidx.annotation.StringRes
import chatbot.messages.BotMessage
import chatbot.messages.ChatControlAction
import chatbot.messages.ChatbotMessageSource
import chatbot.messages.ChatbotMessageType
import chatbot.messages.ChatbotRound
import chatbot.messages.ChatbotRoundType
import chatbot.model.ChatbotMessageModel
import chatbot.model.ChatbotResponseModel
import chatbot.repository.ChatbotRepository
import com.belriria.student.feature.dashboard.learning.chatbot.Chatbot
import com.belriria.student.model.user.User
import common.AnswerFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import resources.ResourceProvider
import user.UserRepository

/**
 * Sends the learner's messages to one chatbot and turns its answers into rounds: control actions
 * that have an answer factory are answered here, everything else by the backend.
 */
abstract class BaseChatbotMessageSender<C : Chatbot, V : ChatbotResponseModel>(
    userRepository: UserRepository,
    val messageRepository: ChatbotRepository,
    val chatbot: C,
    private val resourceProvider: ResourceProvider,
) {
    /** How long the bot types before each of its messages shows. */
    abstract val delayMillis: Long

    abstract val chatbotAnswerFactoryByChatControlAction: Map<ChatControlAction, AnswerFactory<User, Int, C, ChatbotRound>>

    abstract fun mapModelToRound(model: V): ChatbotRound

    /** The signed-in user as it is stored. */
    val timeline = UserTimeline(userRepository)

    /** The bot's answer to [message]: one round. */
    fun sendMessage(message: ChatbotMessageType<*>, situation: String, repeatCount: Int): Flow<ChatbotRound> =
        flow { sendMessage(this@BaseChatbotMessageSender, message, situation, repeatCount) }

    fun mapMessages(messages: List<ChatbotMessageModel>, chatbot: C): List<BotMessage> =
        messages.map { BotMessage(it.text, it.action, chatbot.avatarUrl) }

    fun createRound(
        user: User,
        messages: List<BotMessage>,
        repeatCount: Int,
        situation: List<String>,
        roundType: ChatbotRoundType,
        messageSource: ChatbotMessageSource = ChatbotMessageSource.Bot,
    ): ChatbotRound = ChatbotRound(
        repeatCount = repeatCount,
        messages = messages,
        situation = situation,
        roundType = roundType,
        isFinal = roundType == ChatbotRoundType.OUTRO,
        messageSource = messageSource,
    )

    fun createControlMessage(@StringRes text: Int, action: ChatControlAction): BotMessage =
        BotMessage(resourceProvider.getString(text), action, chatbot.avatarUrl)

    /** A starter message; the first one names the bot. */
    fun createStarterMessage(@StringRes text: Int, action: ChatControlAction, name: String? = null): BotMessage =
        BotMessage(resourceProvider.getString(text).let { if (name == null) it else it.format(name) }, action, chatbot.avatarUrl)

    class UserTimeline(private val userRepository: UserRepository) {
        fun withDelay(millis: Long): Flow<User> = userRepository.observeUser(millis).filterNotNull()
    }
}
