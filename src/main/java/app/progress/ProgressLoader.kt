package app.progress

import com.belriria.student.feature.dashboard.learn.LearnViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Loads the progress of the Learn tab's lessons [lessonIds] ("getProgressByLessonIds", ProcessingLambda kind 2). */
class ProgressLoader(
    private val viewModel: LearnViewModelImpl,
    private val lessonIds: List<Long>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.getProgressByLessonIds(lessonIds)
}
