package debug.home

/** What the debug home asks its screen to open. */
internal sealed class DebugHomeAction {
    object OpenSales : DebugHomeAction()
    object OpenAudioVideoLesson : DebugHomeAction()
    object OpenProWelcome : DebugHomeAction()
    object OpenGrammarLesson : DebugHomeAction()
}
