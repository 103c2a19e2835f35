package lessontimer

import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModel
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/** The lesson timer's requests that the chatbot lesson launches through SwitchedFunction1. */
object LessonTimerActions {
    /**
     * Pauses the lesson's learning timer ("pauseLessonTimer", kind 9): the one the chatbot view
     * model runs (ChatbotViewModelImpl.getLessonTimer).
     */
    class PauseLessonTimer(
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        private val viewModel: ChatbotViewModel,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            ChatbotViewModelImpl.getLessonTimer(viewModel as ChatbotViewModelImpl).pauseTimer().collect()
        }
    }
}
