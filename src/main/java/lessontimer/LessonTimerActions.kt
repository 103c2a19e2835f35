package lessontimer

import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import learningtimer.LearningTimerProvider

/** The lesson timer's requests that the chatbot lesson launches through SwitchedFunction1. */
object LessonTimerActions {
    /**
     * Pauses the lesson's learning timer ("pauseLessonTimer", kind 9): the chatbot view model
     * serves the timer as the other timed screens' view models do, as a [LearningTimerProvider].
     */
    class PauseLessonTimer(
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        private val viewModel: ChatbotViewModel,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            (viewModel as LearningTimerProvider).pauseTimer().collect()
        }
    }
}
