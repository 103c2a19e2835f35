/*
 * Sends the final login action based on the first non-null login requirement: LOGGED_IN_ALREADY
 * becomes LoggedInAlready and NEED_TO_LOGIN becomes NeedToLogin.
 */
package com.belriria.student.feature.institutional_user.torvivia

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal suspend fun InstitutionalLoginViewModelImpl.sendB2cToDktLoginResult() {
  actions.send(
    when (dktLoginRequirement.filterNotNull().first()) {
      DktLoginRequirement.LOGGED_IN_ALREADY -> InstitutionalLoginAction.LoggedInAlready
      DktLoginRequirement.NEED_TO_LOGIN -> InstitutionalLoginAction.NeedToLogin
    }
  )
}
