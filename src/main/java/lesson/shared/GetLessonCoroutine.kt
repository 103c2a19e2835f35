package lesson.shared

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Loads the lesson [viewModel] was asked for (the request "getLesson" of ActionHandlerFunction's last branch). */
class GetLessonCoroutine(
    private val viewModel: LessonSharedViewModelImpl,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadRequestedLesson()
}
