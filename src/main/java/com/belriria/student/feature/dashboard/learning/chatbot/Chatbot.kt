package com.belriria.student.feature.dashboard.learning.chatbot

import com.belriria.student.model.core.TargetLanguage

/** The bot a chatbot lesson talks with. */
sealed class Chatbot {
    abstract val id: Long
    abstract val name: String
    abstract val avatarUrl: String?
}

/** A scripted chatbot: its rounds and their choices come from the backend's dialogue. */
data class StandardChatbot(override val id: Long, override val name: String, override val avatarUrl: String? = null) : Chatbot()

/** The AI chatbot: it talks freely about [situationSummary] in the course's language. */
data class VeldaVia(
    override val id: Long,
    override val name: String,
    val targetLanguage: TargetLanguage,
    val situationSummary: String,
    override val avatarUrl: String? = null,
) : Chatbot()
