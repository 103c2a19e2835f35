package chatbot.messages

/** The help a round gives the learner: what the learner is to do or may say (HTML, links allowed). */
data class HelpTexts(val texts: List<HelpText>)

data class HelpText(private val text: String?) {
    fun text() = text
}
