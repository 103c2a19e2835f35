package app.trial

import com.belriria.student.feature.onboarding.third_party_login.ThirdPartyLoginViewModel
import kotlin.coroutines.Continuation

/** A failed trial login (UiActionHandler kind 11) ends loading and shows the error; it goes no further. */
class TrialLoginErrorHandler(
    private val viewModel: ThirdPartyLoginViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Throwable) -> Boolean {
    override suspend fun invoke(error: Throwable): Boolean {
        viewModel.showError(error)
        return false
    }
}
