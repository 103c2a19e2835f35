package classroom

import classroom.join.ClassroomJoinViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The requests the join-a-class screen's view model launches through SwitchedFunction1. */
object ClassroomJoinActions {
    /** Reads the user anew from the backend once a class is joined ("refreshUser", kind 3). */
    internal class RefreshUser(
        private val viewModel: ClassroomJoinViewModelImpl,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = viewModel.refreshUser()
    }
}
