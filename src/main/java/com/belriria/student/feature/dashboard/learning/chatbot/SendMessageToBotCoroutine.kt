/*
 * Sends one message to the current chatbot and shows the bot's replies. run marks the round as the
 * bot's when the message differs from the current one. Then, for each non-null chatbot, it
 * optionally notifies the round and builds an error-handled reply flow from the current sender,
 * dialog state id and repeat count. Each reply round is passed to showBotRound. flatMapLatest
 * cancels the previous reply flow when a new chatbot arrives, and run suspends until the chatbot
 * flow completes.
 */
package com.belriria.student.feature.dashboard.learning.chatbot

import errorhandling.ErrorHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import chatbot.messages.ChatbotMessageType
import chatbot.messages.ChatbotRound
import chatbot.messages.ChatbotRoundType

internal class SendMessageToBotCoroutine(
    private val message: ChatbotMessageType<*>,
    private val viewModel: ChatbotViewModelImpl,
    private val shouldShowRound: Boolean
) {

    suspend fun run() {
        val currentMessage = viewModel.fetchCurrentMessage()
        // When the message equals the current one, the round state is left as it is.
        if (message != currentMessage) {
            viewModel.botRoundState().value = ChatbotRoundType.BOT_ROUND
        }

        viewModel.chatbotFlow()
            .filterNotNull()
            .onEach { chatbot -> BotRoundCollector(message, viewModel, shouldShowRound)(chatbot) }
            .flatMapLatest { chatbot -> BotReplyFlatMapper(message, viewModel)(chatbot) }
            .collect(BotRoundEmitter(viewModel, message))
    }
}

private class BotRoundCollector(
    private val message: ChatbotMessageType<*>,
    private val viewModel: ChatbotViewModelImpl,
    private val shouldShowRound: Boolean
) {

    suspend operator fun invoke(chatbot: Chatbot) {
        if (shouldShowRound) {
            viewModel.notifyBotRound(message, chatbot)
        }
    }
}

private class BotReplyFlatMapper(
    private val message: ChatbotMessageType<*>,
    private val viewModel: ChatbotViewModelImpl
) {

    // The chatbot itself is not used; the reply is built from the current sender, index and id
    suspend operator fun invoke(chatbot: Chatbot): Flow<ChatbotRound> {
        // Each value is taken once with first(), so later changes to these flows do not affect
        // this reply.
        val messageSender = viewModel.messageSenderFlow().first()
        val index = viewModel.dialogStateIdFlow().first()
        val repeatCount = viewModel.repeatCountFlow().first()

        return viewModel.handleErrors(
            messageSender.sendMessage(message, index, repeatCount),
            ProcessErrorsHandler(
                viewModel = viewModel,
                message = message
            )
        )
    }
}

private class BotRoundEmitter(
    private val viewModel: ChatbotViewModelImpl,
    private val message: ChatbotMessageType<*>
) : FlowCollector<ChatbotRound> {

    override suspend fun emit(value: ChatbotRound) {
        // nextMessageId is read for each emitted round, so every reply round takes the id the view
        // model holds at that moment.
        viewModel.showBotRound(value, viewModel.nextMessageId, message)
    }
}

private class ProcessErrorsHandler(
    private val viewModel: ChatbotViewModelImpl,
    private val message: ChatbotMessageType<*>
) : (ErrorHandler.Builder) -> Unit {

    override fun invoke(builder: ErrorHandler.Builder) {
        // Errors in the reply flow offer the "sendMessageToBot" retry, which falls back for this
        // same message.
        builder.retry("sendMessageToBot", SendMessageFallback(message, viewModel))
    }
}
