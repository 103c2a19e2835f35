package com.belriria.student.feature.onboarding

import action.ActionChannel
import action.ActionChannelFactory
import action.ActionHandler
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.belriria.student.feature.deeplink.model.DeeplinkAction
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import user.UserRepository

/** What a deep link asks the onboarding to do. */
sealed class OnboardingAction {
    data class OpenInstitutionalLogin(val redirect: DeeplinkAction.DktRedirect) : OnboardingAction()

    /** The dashboard opens and takes the link over. */
    object OpenDashboard : OnboardingAction()

    /** The sign-in is marked as coming from a link of the type; the dashboard opens it after sign-in. */
    data class SignInFromDeeplink(val type: DeeplinkAction.Type) : OnboardingAction()

    object ShowUnsupportedDeeplink : OnboardingAction()

    /** The onboarding's Pro offer, which goes on to the dashboard. */
    object OpenOffer : OnboardingAction()
}

/** The onboarding's routing of the deep links it is opened with, and of the way on after the terms. */
class OnboardingViewModel(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
) : BaseViewModel(crashlytics, userRepository), ActionHandler<OnboardingAction> {

    override val actions: ActionChannel<OnboardingAction> = ActionChannelFactory.create(this)

    private val user = userRepository.observeUser().stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun onDktRedirect(redirect: DeeplinkAction.DktRedirect) {
        actions send OnboardingAction.OpenInstitutionalLogin(redirect)
    }

    /** The link that opens a screen or content: it waits in DeeplinkHandler for the dashboard. */
    var linkForDashboard: DeeplinkAction? = null
        private set

    fun onOpenScreen(openScreen: DeeplinkAction.OpenScreen) = openAfterSignIn(openScreen, DeeplinkAction.Type.OPEN_SCREEN)

    fun onOpenContent(openContent: DeeplinkAction.OpenContent) = openAfterSignIn(openContent, DeeplinkAction.Type.OPEN_CONTENT)

    /** A signed-in user goes to the dashboard; without one the link does nothing. */
    fun onHome(): Boolean = (user.value != null).also { if (it) actions send OnboardingAction.OpenDashboard }

    /** After the terms, a user who is not Pro is offered Pro before the dashboard. */
    fun onTermsAccepted() {
        viewModelScope.launch { actions send if (userRepository.getUser().isPro) OnboardingAction.OpenDashboard else OnboardingAction.OpenOffer }
    }

    fun onUnsupportedDeeplink() {
        actions send OnboardingAction.ShowUnsupportedDeeplink
    }

    private fun openAfterSignIn(link: DeeplinkAction, type: DeeplinkAction.Type) {
        linkForDashboard = link
        actions send if (user.value != null) OnboardingAction.OpenDashboard else OnboardingAction.SignInFromDeeplink(type)
    }
}
