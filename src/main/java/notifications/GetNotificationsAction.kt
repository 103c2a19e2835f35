/*
 * Wraps the view model's notification load as a suspend function of a coroutine scope.
 */
package notifications

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Loads the user's notifications ("getNotifications", SwitchedFunction1 kind 10). */
class GetNotificationsAction(
    private val viewModel: NotificationsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used; the load runs in the coroutine that invokes this.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.getNotifications()
}
