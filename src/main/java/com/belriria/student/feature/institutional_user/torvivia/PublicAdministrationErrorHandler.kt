/*
 * Shows an auth-error step for public-administration API errors with code 200 or 204, passing
 * along the error and the first token value.
 */
package com.belriria.student.feature.institutional_user.torvivia

import com.belriria.student.network.error.BelririaApiError
import kotlinx.coroutines.flow.first

// Returns true when the error is left to the default error handling.
internal suspend fun InstitutionalLoginViewModelImpl.handlePublicAdministrationError(cause: Throwable): Boolean {
  val authErrorCodes = listOf(200, 204)
  // A cause that is not an API error gives a null code, which is not in the list. takeIf then
  // yields null, and the function returns true.
  return (cause as? BelririaApiError).takeIf {
    it?.code in authErrorCodes
  }?.also { error ->
    actions.send(
      InstitutionalLoginAction.Show(
        InstitutionalLoginStep.PublicAdministrationAuthError(
          error
        ),
        isPro = false,
        dktLoginRequirement = null,
        cancelSubscriptionFaqType = null,
        token = publicAdministrationAuthToken.first()
      )
    )
  } == null
}
