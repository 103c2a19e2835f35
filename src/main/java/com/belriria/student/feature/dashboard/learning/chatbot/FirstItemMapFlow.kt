/*
 * Maps each round list to whether its first item isBot. Taking a FilterNotFlow as the source means
 * every list is non-empty, so first() does not throw.
 */
package com.belriria.student.feature.dashboard.learning.chatbot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.ChatbotRoundItem

internal class FirstItemMapFlow(private val source: FilterNotFlow) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) =
        source.collect(FirstItemMapCollector(collector))

    private class FirstItemMapCollector(private val collector: FlowCollector<Boolean?>) : FlowCollector<List<ChatbotRoundItem>> {

        override suspend fun emit(value: List<ChatbotRoundItem>) =
            collector.emit(value.first().isBot())
    }
}
