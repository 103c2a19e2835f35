/*
 * Passes on only non-empty round lists from the source flow, so an empty list such as the
 * runningFold seed is dropped without reaching the downstream collector.
 */
package com.belriria.student.feature.dashboard.learning.chatbot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.ChatbotRoundItem

internal class FilterNotFlow(private val source: Flow<List<ChatbotRoundItem>>) : Flow<List<ChatbotRoundItem>> {

    override suspend fun collect(collector: FlowCollector<List<ChatbotRoundItem>>) =
        source.collect(FilterNotCollector(collector))

    private class FilterNotCollector(private val collector: FlowCollector<List<ChatbotRoundItem>>) : FlowCollector<List<ChatbotRoundItem>> {

        // Returning Unit in the empty branch keeps both branches of this expression-bodied emit
        // typed as Unit.
        override suspend fun emit(value: List<ChatbotRoundItem>) =
            if (value.isNotEmpty()) collector.emit(value) else Unit
    }
}
