/*
 * Runs the learn view model's update of the charge-alert sending setting when invoked with a
 * coroutine scope; the continuation passed in is never used.
 */
package chargealert

import com.belriria.student.feature.dashboard.learn.LearnViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The request "updateNeedToSendChargeAlertSettings" of ActionHandlerFunction kind 6. */
class UpdateChargeAlertSettingsCoroutine(
    private val viewModel: LearnViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.updateNeedToSendChargeAlertSettings()
}
