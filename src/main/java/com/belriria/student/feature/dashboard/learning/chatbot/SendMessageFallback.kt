package com.belriria.student.feature.dashboard.learning.chatbot

import chatbot.messages.ChatbotMessageType

/** Retry of a message the bot failed to answer: the same message is sent again. */
internal class SendMessageFallback(
    private val message: ChatbotMessageType<*>,
    private val viewModel: ChatbotViewModelImpl,
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(throwable: Throwable) {
        viewModel.sendMessageToBot(message, false)
    }
}
