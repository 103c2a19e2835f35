/*
 * Cancels the subscription using the first non-null B2C token and sets the loading flag while the
 * request runs. Errors are passed to handleErrors, and each emitted result shows the success step.
 */
package com.belriria.student.feature.institutional_user.torvivia

import app.billing.shop.SwitchedFunction1
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

internal suspend fun InstitutionalLoginViewModelImpl.requestSubscriptionCancellation() {
    subscriptionRepository.cancelSubscription(b2cUserAuthToken.filterNotNull().first())
      .onStart { isLoading.value = true }
      .handleErrors(SwitchedFunction1(this, 14))
      .onCompletion {
        // onCompletion runs whether the flow ends normally, fails or is cancelled, so the loading
        // flag is always reset.
        isLoading.value = false
      }
      .collectLatest {
        actions.send(
          InstitutionalLoginAction.Show(
            InstitutionalLoginStep.CancelSubscriptionSuccess,
            dktLoginRequirement = dktLoginRequirement.filterNotNull().first(),
            isPro = isPro.filterNotNull().first()
          )
        )
      }
  }
