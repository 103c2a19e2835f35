/*
 * Shows a cancel-subscription error step for API errors with code 619 or 620. It waits until the
 * login requirement and pro flag are known, and leaves every other error to the default handling.
 */
package com.belriria.student.feature.institutional_user.torvivia

import com.belriria.student.network.error.BelririaApiError
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

// Returns true when the error is left to the default error handling.
internal suspend fun InstitutionalLoginViewModelImpl.handleCancelSubscriptionError(cause: Throwable): Boolean {
  val errorCode = (cause as? BelririaApiError)?.code
  val knownError = errorCode == 619 || errorCode == 620

  return if (knownError) {
    // Each first() call suspends until its flow emits a non-null value, so the action is not sent
    // while either value is still null.
    actions.send(
      InstitutionalLoginAction.Show(
        InstitutionalLoginStep.CancelSubscriptionError,
        dktLoginRequirement = dktLoginRequirement.filterNotNull().first(),
        isPro = isPro.filterNotNull().first(),
        cancelSubscriptionFaqType = when (errorCode) {
          // Code 619 selects the IOS FAQ and 620 the GENERIC one. The else branch cannot be
          // reached because knownError already limits the code to these two.
          619 -> CancelSubscriptionFaqType.IOS
          620 -> CancelSubscriptionFaqType.GENERIC
          else -> throw IllegalStateException("Invalid error code for cancel subscription!")
        }
      )
    )
    false
  } else {
    true
  }
}
