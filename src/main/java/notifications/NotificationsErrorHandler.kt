package notifications

import kotlin.coroutines.Continuation

/** The error handler of the notifications' load (SwitchedFunction1 kind 10): shown by the default handling. */
class NotificationsErrorHandler(
    private val viewModel: NotificationsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Throwable) -> Boolean {
    override suspend fun invoke(error: Throwable): Boolean {
        viewModel.onGetNotificationsError()
        return true
    }
}
