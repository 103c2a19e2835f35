package com.belriria.student.feature.institutional_user.torvivia

import kotlinx.coroutines.CoroutineScope

/**
 * Runs once the device is registered: a public-administration login whose e-mail address is
 * verified is done; a B2C account linked to the institution finishes its login.
 */
class DeviceRegisteredCoroutine(
    private val viewModel: InstitutionalLoginViewModelImpl,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.step.value == InstitutionalLoginStep.PublicAdministrationLoginVerification) {
            viewModel.actions.send(
                InstitutionalLoginAction.Show(InstitutionalLoginStep.PublicAdministrationAuthSuccess, null, isPro = false)
            )
        } else {
            viewModel.sendB2cToDktLoginResult()
        }
    }
}
