package com.belriria.student.feature.dashboard.learning.chatbot

import chatbot.messages.HelpText

/** A row of the chatbot's help list. */
sealed class ChatbotHelpItem {
    data class HelpLink(private val help: HelpText) : ChatbotHelpItem() {
        fun help() = help
    }
}
