@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.belriria.student.feature.dashboard.learning.chatbot

import androidx.lifecycle.viewModelScope
import app.audioplayer.AudioPlayer
import base.BaseViewModel
import chatbot.ClickableChatbotItem
import chatbot.messages.BotMessage
import chatbot.messages.BotTextMessageItem
import chatbot.messages.ChatControlAction
import chatbot.messages.ChatbotChoice
import chatbot.messages.ChatbotMessageSource
import chatbot.messages.ChatbotMessageType
import chatbot.messages.ChatbotRound
import chatbot.messages.ChatbotRoundType
import chatbot.messages.HelpText
import chatbot.messages.HelpTexts
import chatbot.messages.ImageTextItem
import chatbot.messages.LoadingMessageItem
import chatbot.messages.MessageItem
import chatbot.messages.SendBotMessagesContinuation
import chatbot.messages.SendTypingMessageContinuation
import chatbot.messages.StartLessonTimerAction
import chatbot.messages.TextMessageItem
import chatbot.messages.TypingMessageItem
import chatbot.messages.UpdateHelpTextsContinuation
import chatbot.messages.UpdateTutorialFinishedAction
import com.belriria.student.model.learning.exercise.Audio
import crashlytics.CrashlyticsLogger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import learningtimer.LearningTimerProvider
import model.ChatbotRoundItem
import user.UserRepository
import usersettings.UserSettingsRepository
import veldavia.message.BaseChatbotMessageSender
import veldavia.message.ChatbotMessageSenderFactory

/**
 * The conversation with the lesson's chatbot: the learner's messages go to the chatbot's sender
 * (SendMessageToBotCoroutine), and each round it answers shows message by message, each after the
 * bot has typed for its sender's delay. The lesson's learning timer runs while the conversation
 * does: the chatbot joins the run of the lesson activity's timer.
 */
class ChatbotViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val messageSenderFactory: ChatbotMessageSenderFactory,
    private val userSettingsRepository: UserSettingsRepository,
    private val lessonTimer: LearningTimerProvider,
    private val audioPlayer: AudioPlayer,
) : BaseViewModel(crashlytics, userRepository), ChatbotViewModel {

    private val chatbot = MutableStateFlow<Chatbot?>(null)

    private val messageSender: StateFlow<BaseChatbotMessageSender<*, *>?> =
        ChatbotToStateFlow(chatbot.filterNotNull(), this).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The round the learner answers. */
    private val round = MutableStateFlow<ChatbotRound?>(null)

    private val roundType = MutableStateFlow(ChatbotRoundType.BOT_ROUND)

    private var currentMessage: ChatbotMessageType<*>? = null

    /** The id the next bubble gets. */
    var nextMessageId = 0L
        private set

    private val _messages = MutableStateFlow<List<MessageItem>>(emptyList())
    override val messages: StateFlow<List<MessageItem>> = _messages.asStateFlow()

    override val choices: StateFlow<List<ChatbotChoice>> = round
        .map { it?.choices.orEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    override val isFinished: StateFlow<Boolean> = round
        .map { it?.isFinal == true }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val helpItems = MutableStateFlow<List<ChatbotHelpItem>>(emptyList())
    override val help: StateFlow<List<ChatbotHelpItem>> = helpItems.asStateFlow()

    private val helpShown = MutableStateFlow(false)
    override val isHelpShown: StateFlow<Boolean> = helpShown.asStateFlow()

    /** The conversation's messages in the order they were sent, kept for each new collector. */
    private val roundItems = MutableSharedFlow<ChatbotRoundItem>(replay = Int.MAX_VALUE)

    /** Whether the bot spoke last, so that it is the learner's turn (null until the conversation has a message). */
    override val isLearnersTurn: StateFlow<Boolean?> = FirstItemMapFlow(FilterNotFlow(chatbot.filterNotNull().flatMapLatest { ChatbotTypeFlatMapper(this)(it) }))
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun chatbotMessagesFlow(): Flow<ChatbotRoundItem> = roundItems

    /** The conversation so far, the latest message first. */
    fun appendRoundItem(rounds: List<ChatbotRoundItem>, item: ChatbotRoundItem): List<ChatbotRoundItem> = listOf(item) + rounds

    fun messageSenderFactory(): ChatbotMessageSenderFactory = messageSenderFactory

    fun chatbotFlow(): StateFlow<Chatbot?> = chatbot

    fun messageSenderFlow(): Flow<BaseChatbotMessageSender<*, *>> = messageSender.filterNotNull()

    /** The situation the conversation is in, as the backend's last round named it. */
    fun dialogStateIdFlow(): Flow<String> = round.map { it?.dialogState?.id.orEmpty() }

    /** How often the learner has been asked the last round's question. */
    fun repeatCountFlow(): Flow<Int> = round.map { it?.repeatCount ?: 0 }

    fun botRoundState(): MutableStateFlow<ChatbotRoundType> = roundType
    override val mode: StateFlow<ChatbotRoundType> = roundType.asStateFlow()

    fun fetchCurrentMessage(): ChatbotMessageType<*>? = currentMessage

    override fun setChatbot(chatbot: Chatbot) {
        if (this.chatbot.value != null) return
        this.chatbot.value = chatbot
        val opening = when (chatbot) {
            is StandardChatbot -> ChatControlAction.START_CONVERSATION
            is VeldaVia -> ChatControlAction.SHOW_SITUATION_SUMMARY
        }
        sendMessageToBot(ChatbotMessageType.Control(opening), false)
        viewModelScope.launch(block = StartLessonTimerAction(null, this) as suspend CoroutineScope.() -> Unit)
    }

    override fun onChatbotItemClicked(item: ClickableChatbotItem) = onChoiceClicked(item.choice)

    /** The typing bubble's last dot has shown: the next one follows, from the first again after the third. */
    override fun onTypingItemRevealed(id: Long) {
        _messages.value = _messages.value.map { if (it is TypingMessageItem && it.id == id) it.copy(count = it.count % 3 + 1) else it }
    }

    override fun onHelpClicked() {
        helpShown.value = !helpShown.value
    }

    /** A touch on the message list closes the help. */
    override fun onMessageListTouched() {
        helpShown.value = false
    }

    override fun onMessageActionClicked(item: TextMessageItem) {
        item.action?.let { sendMessageToBot(it, false) }
    }

    override fun onAudioIconClickedForMessage(item: BotTextMessageItem) {
        item.audioUrl?.let { audioPlayer.play(Audio(it), true) }
    }

    override fun onSendClicked(text: String) {
        if (text.isBlank() || isFinished.value) return
        sendMessageToBot(ChatbotMessageType.Text(text.trim()), true)
    }

    override fun onChoiceClicked(choice: ChatbotChoice) {
        sendMessageToBot(ChatbotMessageType.Choice(choice), true)
    }

    fun sendMessageToBot(message: ChatbotMessageType<*>, shouldShowRound: Boolean) {
        roundItems.tryEmit(ChatbotRoundItem(false))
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
        _messages.value = _messages.value + TextMessageItem(nextMessageId++, label) + LoadingMessageItem(nextMessageId++)
    }

    /** The bot's [round] in answer to [message] shows, message by message. */
    suspend fun showBotRound(round: ChatbotRound, nextMessageId: Long, message: ChatbotMessageType<*>) {
        suspendCoroutineUninterceptedOrReturn<Any?> { sendBotMessagesToMessageList(round, message, it) }
        _messages.value = _messages.value.filterNot { it is TypingMessageItem || it is LoadingMessageItem } + situationItems(round)
        this.round.value = round
        suspendCoroutineUninterceptedOrReturn<Any?> { updateHelpTexts(HelpTexts(round.situation.map(::HelpText)), round, it) }
        if (round.roundType == ChatbotRoundType.TUTORIAL) updateChatbotTutorialFinished()
        if (round.messages.any { it.action == ChatControlAction.AI_MAX_PROGRESS_REACHED }) {
            sendMessageToBot(ChatbotMessageType.Control(ChatControlAction.AI_MAX_PROGRESS_REACHED), false)
        }
    }

    /**
     * The bot's messages of [round] (in answer to [message]) show one by one, each after the bot
     * has typed it (sendTypingMessageToMessageList). A suspending function with its state kept in
     * SendBotMessagesContinuation: called with the caller's continuation, resumed with nulls.
     */
    fun sendBotMessagesToMessageList(round: ChatbotRound?, message: ChatbotMessageType<*>?, completion: Continuation<Any?>): Any? {
        val state = if (completion is SendBotMessagesContinuation && completion.continuationState and Int.MIN_VALUE != 0) {
            completion.apply { continuationState -= Int.MIN_VALUE }
        } else SendBotMessagesContinuation(this, completion as ContinuationImpl)
        if (state.continuationState == 0) {
            currentMessage = message
            roundType.value = round!!.roundType
            state.chatbotViewModel = this
            state.botMessages = round.messages
            state.messageList = round.messages
            state.messageIterator = round.messages.iterator()
            state.size = round.messages.size
        } else {
            (state.result as Result<Any?>).getOrThrow()
            showBotMessage(state.currentMessage!!)
            state.index++
        }
        val iterator = state.messageIterator!!
        while (iterator.hasNext()) {
            val botMessage = iterator.next() as BotMessage
            state.currentMessage = botMessage
            state.continuationState = 1
            if (sendTypingMessageToMessageList(state) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            showBotMessage(botMessage)
            state.index++
        }
        return Unit
    }

    private fun showBotMessage(botMessage: BotMessage) {
        roundItems.tryEmit(ChatbotRoundItem(true))
        _messages.value = _messages.value.filterNot { it is TypingMessageItem || it is LoadingMessageItem } + BotTextMessageItem(nextMessageId++, botMessage.text, botMessage.avatarUrl)
    }

    /**
     * The bot types: the typing bubble shows for its sender's delay. State kept in
     * SendTypingMessageContinuation (stage 1: the sender read, stage 2: the delay over).
     */
    fun sendTypingMessageToMessageList(completion: Continuation<Any?>): Any? {
        val state = if (completion is SendTypingMessageContinuation && completion.continuationState and Int.MIN_VALUE != 0) {
            completion.apply { continuationState -= Int.MIN_VALUE }
        } else SendTypingMessageContinuation(this, completion as ContinuationImpl)
        var result: Any? = if (state.continuationState == 0) null else (state.result as Result<Any?>).getOrThrow()
        if (state.continuationState == 0) {
            state.chatbotViewModel = this
            _messages.value = _messages.value.filterNot { it is TypingMessageItem || it is LoadingMessageItem } + TypingMessageItem(nextMessageId++)
            val typingFlow = messageSenderFlow()
            state.typingFlow = typingFlow
            state.continuationState = 1
            result = (suspend { typingFlow.first() }).startCoroutineUninterceptedOrReturn(state)
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        if (state.continuationState == 1) {
            val delayMillis = (result as BaseChatbotMessageSender<*, *>).delayMillis
            state.continuationState = 2
            if ((suspend { delay(delayMillis) }).startCoroutineUninterceptedOrReturn(state) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return Unit
    }

    /**
     * The help list shows [helpTexts], the help of [round] (a round with no situation leaves the
     * help it has). A suspending function with its state kept in UpdateHelpTextsContinuation.
     */
    fun updateHelpTexts(helpTexts: HelpTexts?, round: ChatbotRound?, completion: Continuation<Any?>): Any? {
        val state = if (completion is UpdateHelpTextsContinuation && completion.continuationState and Int.MIN_VALUE != 0) {
            completion.apply { continuationState -= Int.MIN_VALUE }
        } else UpdateHelpTextsContinuation(this, completion as ContinuationImpl)
        if (state.continuationState == 0) {
            state.chatbotViewModel = this
            state.helpTexts = helpTexts
            if (helpTexts!!.texts.isEmpty()) return Unit
            state.continuationState = 1
            val items = helpTexts.texts.map { ChatbotHelpItem.HelpLink(it) }
            if ((suspend { helpItems.emit(items) }).startCoroutineUninterceptedOrReturn(state) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        } else {
            (state.result as Result<Any?>).getOrThrow()
        }
        return Unit
    }

    /** The round's situation, as cards: the backend's summary, or the situation lines of a round taken from it. */
    private fun situationItems(round: ChatbotRound): List<MessageItem> =
        round.situationSummary?.let { listOf(ImageTextItem(nextMessageId++, it.title, it.description, null, it.image)) }
            ?: if (round.messageSource == ChatbotMessageSource.SituationSummary) round.situation.map { ImageTextItem(nextMessageId++, it, null, null, null) } else emptyList()

    override fun updateChatbotTutorialFinished() {
        viewModelScope.launch(block = UpdateTutorialFinishedAction(null, this) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        @JvmStatic
        fun getUserSettingsRepository(viewModel: ChatbotViewModelImpl): UserSettingsRepository = viewModel.userSettingsRepository

        @JvmStatic
        fun getLessonTimer(viewModel: ChatbotViewModelImpl): LearningTimerProvider = viewModel.lessonTimer
    }
}
