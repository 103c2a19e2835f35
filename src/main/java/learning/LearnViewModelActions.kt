package learning

import com.belriria.student.feature.dashboard.learn.LearnViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The requests the Learn tab's view model launches through SwitchedFunction1. */
object LearnViewModelActions {
    /** Loads the current level's info ("getCurrentLevelInfo", kind 7, in the Learn screen's error group). */
    class GetCurrentLevelInfo(
        private val viewModel: LearnViewModelImpl,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = viewModel.loadCurrentLevelInfo()
    }
}
