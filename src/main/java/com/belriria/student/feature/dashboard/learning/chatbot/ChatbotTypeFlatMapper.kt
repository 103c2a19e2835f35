/*
 * Builds, for one chatbot, a flow of growing round lists from the view model's message flow.
 */
package com.belriria.student.feature.dashboard.learning.chatbot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.runningFold
import model.ChatbotRoundItem

internal class ChatbotTypeFlatMapper(private val viewModel: ChatbotViewModelImpl) {

    suspend operator fun invoke(chatbot: Chatbot): Flow<List<ChatbotRoundItem>> {
        // Standard chatbots skip the first emitted message
        val dropCount = when (chatbot) {
            is StandardChatbot -> 1
            is VeldaVia -> 0
        }
        // runningFold emits the empty seed first, then each folded list. For example, messages a
        // and b on a StandardChatbot drop a, so the flow yields [] and then appendRoundItem([],
        // b).
        return viewModel.chatbotMessagesFlow()
            .drop(dropCount)
            .runningFold(emptyList<ChatbotRoundItem>()) { rounds, item -> viewModel.appendRoundItem(rounds, item) }
    }
}
