package app.onboarding.organizationlogin

import kotlin.coroutines.Continuation

/**
 * The error handler of the organisation login (UiActionHandler kind 14). The login's own flow
 * deals with the credential errors; a failure that reaches here came before it (reading the stored
 * user) and goes on to the default handling.
 */
internal class LoginErrorHandler(
    @Suppress("UNUSED_PARAMETER") viewModel: OrganizationLoginViewModelImpl,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Throwable) -> Boolean {
    override suspend fun invoke(error: Throwable): Boolean = true
}
