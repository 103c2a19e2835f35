package com.belriria.student.feature.dashboard.learning.chatbot

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import chatbot.messages.BotTextMessageItem
import chatbot.messages.ChatControlAction
import chatbot.messages.ChatbotChoice
import chatbot.messages.ChatbotMessageSource
import chatbot.messages.ChatbotMessageType
import chatbot.messages.ChatbotRound
import chatbot.messages.ChatbotRoundType
import chatbot.messages.ImageTextItem
import chatbot.messages.MessageItem
import chatbot.messages.TextMessageItem
import chatbot.messages.TypingMessageItem
import chatbot.messages.UpdateTutorialFinishedAction
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import user.UserRepository
import usersettings.UserSettingsRepository
import veldavia.message.BaseChatbotMessageSender
import veldavia.message.ChatbotMessageSenderFactory

/**
 * The conversation with the lesson's chatbot: the learner's messages go to the chatbot's sender
 * (SendMessageToBotCoroutine), and each round it answers shows message by message, each after the
 * bot has typed for its sender's delay.
 */
class ChatbotViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val messageSenderFactory: ChatbotMessageSenderFactory,
    private val userSettingsRepository: UserSettingsRepository,
) : BaseViewModel(crashlytics, userRepository), ChatbotViewModel {

    private val chatbot = MutableStateFlow<Chatbot?>(null)

    private val messageSender: StateFlow<BaseChatbotMessageSender<*, *>?> =
        ChatbotToStateFlow(chatbot.filterNotNull(), this).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The round the learner answers. */
    private val round = MutableStateFlow<ChatbotRound?>(null)

    private val roundType = MutableStateFlow(ChatbotRoundType.BOT_ROUND)

    private var currentMessage: ChatbotMessageType<*>? = null

    /** The id the next bubble gets. */
    var userMessageId = 0L
        private set

    private val _messages = MutableStateFlow<List<MessageItem>>(emptyList())
    override val messages: StateFlow<List<MessageItem>> = _messages.asStateFlow()

    override val choices: StateFlow<List<ChatbotChoice>> = round
        .map { it?.choices.orEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    override val isFinished: StateFlow<Boolean> = round
        .map { it?.isFinal == true }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun messageSenderFactory(): ChatbotMessageSenderFactory = messageSenderFactory

    fun chatbotFlow(): StateFlow<Chatbot?> = chatbot

    fun messageSenderFlow(): Flow<BaseChatbotMessageSender<*, *>> = messageSender.filterNotNull()

    /** The situation the conversation is in, as the backend's last round named it. */
    fun botMessageIndexFlow(): Flow<String> = round.map { it?.dialogState?.id.orEmpty() }

    /** How often the learner has been asked the last round's question. */
    fun botMessageIdFlow(): Flow<Int> = round.map { it?.repeatCount ?: 0 }

    fun botRoundState(): MutableStateFlow<ChatbotRoundType> = roundType

    fun fetchCurrentMessage(): ChatbotMessageType<*>? = currentMessage

    override fun setChatbot(chatbot: Chatbot) {
        if (this.chatbot.value != null) return
        this.chatbot.value = chatbot
        val opening = when (chatbot) {
            is StandardChatbot -> ChatControlAction.START_CONVERSATION
            is VeldaVia -> ChatControlAction.SHOW_SITUATION_SUMMARY
        }
        sendMessageToBot(ChatbotMessageType.Control(opening), false)
    }

    override fun onSendClicked(text: String) {
        if (text.isBlank() || isFinished.value) return
        sendMessageToBot(ChatbotMessageType.Text(text.trim()), true)
    }

    override fun onChoiceClicked(choice: ChatbotChoice) {
        sendMessageToBot(ChatbotMessageType.Choice(choice), true)
    }

    fun sendMessageToBot(message: ChatbotMessageType<*>, shouldShowRound: Boolean) {
        viewModelScope.launch { SendMessageToBotCoroutine(message, this@ChatbotViewModelImpl, shouldShowRound).run() }
    }

    /** The learner's [message] shows, and the bot starts typing its answer. */
    fun notifyBotRound(message: ChatbotMessageType<*>, chatbot: Chatbot) {
        val label = when (message) {
            is ChatbotMessageType.Text -> message.text
            is ChatbotMessageType.Choice -> message.choice.text
            is ChatbotMessageType.Control -> return
        }
        round.value = round.value?.copy(choices = emptyList())
        _messages.value = _messages.value + TextMessageItem(userMessageId++, label) + TypingMessageItem(userMessageId++)
    }

    /** The bot's [round] in answer to [message] shows, message by message. */
    suspend fun emitUserMessage(round: ChatbotRound, userMessageId: Long, message: ChatbotMessageType<*>) {
        currentMessage = message
        roundType.value = round.roundType
        val delayMillis = messageSenderFlow().first().delayMillis
        for (botMessage in round.messages) {
            _messages.value = _messages.value.filterNot { it is TypingMessageItem } + TypingMessageItem(this.userMessageId++)
            delay(delayMillis)
            _messages.value = _messages.value.filterNot { it is TypingMessageItem } + BotTextMessageItem(this.userMessageId++, botMessage.text, botMessage.avatarUrl)
        }
        _messages.value = _messages.value.filterNot { it is TypingMessageItem } + situationItems(round)
        this.round.value = round
        if (round.roundType == ChatbotRoundType.TUTORIAL) updateChatbotTutorialFinished()
        if (round.messages.any { it.action == ChatControlAction.AI_MAX_PROGRESS_REACHED }) {
            sendMessageToBot(ChatbotMessageType.Control(ChatControlAction.AI_MAX_PROGRESS_REACHED), false)
        }
    }

    /** The round's situation, as cards: the backend's summary, or the situation lines of a round taken from it. */
    private fun situationItems(round: ChatbotRound): List<MessageItem> =
        round.situationSummary?.let { listOf(ImageTextItem(userMessageId++, it.title, it.description, null, it.image)) }
            ?: if (round.messageSource == ChatbotMessageSource.SituationSummary) round.situation.map { ImageTextItem(userMessageId++, it, null, null, null) } else emptyList()

    override fun updateChatbotTutorialFinished() {
        viewModelScope.launch(block = UpdateTutorialFinishedAction(null, this) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        @JvmStatic
        fun getUserSettingsRepository(viewModel: ChatbotViewModelImpl): UserSettingsRepository = viewModel.userSettingsRepository
    }
}
