package app.trial

import com.belriria.student.feature.onboarding.third_party_login.ThirdPartyLoginViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The trial login that UiActionHandler kind 11 launches: signs in as a trial user, then loading ends. */
class TrialLoginAction(
    private val viewModel: ThirdPartyLoginViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.authenticator.loginAsTrial(null, false, false, true, false).collect { viewModel.setLoading(false) }
    }
}
