package app.onboarding.organizationlogin

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The organisation login that UiActionHandler kind 14 launches as "onLoginButtonClicked". */
internal class RetryLoginAction(
    private val viewModel: OrganizationLoginViewModelImpl,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.login()
}
