/*
 * Adapts a flow of Chatbot values into a flow of message senders. Each collected Chatbot is
 * turned, at emit time, into a sender from the view model's messageSenderFactory and passed
 * downstream. Nothing runs until collect is called, and each collection collects the source again.
 */
package com.belriria.student.feature.dashboard.learning.chatbot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import veldavia.message.BaseChatbotMessageSender

internal class ChatbotToStateFlow(
    private val source: Flow<Chatbot>,
    private val viewModel: ChatbotViewModelImpl
) : Flow<BaseChatbotMessageSender<*, *>> {

    override suspend fun collect(collector: FlowCollector<BaseChatbotMessageSender<*, *>>) =
        source.collect(ChatbotToStateCollector(collector, viewModel))

    private class ChatbotToStateCollector(
        private val collector: FlowCollector<BaseChatbotMessageSender<*, *>>,
        private val viewModel: ChatbotViewModelImpl
    ) : FlowCollector<Chatbot> {

        override suspend fun emit(value: Chatbot) =
            collector.emit(viewModel.messageSenderFactory().createFor(value))
    }
}
