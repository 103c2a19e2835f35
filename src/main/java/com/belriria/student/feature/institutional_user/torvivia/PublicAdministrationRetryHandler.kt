package com.belriria.student.feature.institutional_user.torvivia

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal suspend fun InstitutionalLoginViewModelImpl.exchangePublicAdministrationCode(publicAdministrationCode: String) {
  // launch returns at once, so the caller does not wait for the login.
  viewModelScope.launch {
    // The retry calls this function again with the same code, starting a new login
    // coroutine.
    authenticator.exchangePublicAdministrationToken(publicAdministrationCode)
      .handleErrors { onError { handlePublicAdministrationError(it) }; retry("initiatePublicAdministrationLogin") { exchangePublicAdministrationCode(publicAdministrationCode) } }
      .collectLatest { startPollEmailVerification(it) }
  }
}
