package chatbot.messages

/** What a chatbot message does to the conversation besides being said. */
enum class ChatControlAction {
    /** Opens the conversation. */
    START_CONVERSATION,

    /** Shows the situation the conversation plays in (the AI chatbot's starter round). */
    SHOW_SITUATION_SUMMARY,

    /** The AI chatbot's conversation has gone as far as it goes: its outro follows. */
    AI_MAX_PROGRESS_REACHED,

    /** Ends the conversation. */
    CLOSE,
}
