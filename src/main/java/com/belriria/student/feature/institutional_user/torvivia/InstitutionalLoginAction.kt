package com.belriria.student.feature.institutional_user.torvivia

/** What the institutional login's view model asks its screen to do. */
sealed class InstitutionalLoginAction {
    /** Shows the step. */
    data class Show(
        val step: InstitutionalLoginStep,
        val dktLoginRequirement: DktLoginRequirement?,
        val isPro: Boolean,
        val cancelSubscriptionFaqType: CancelSubscriptionFaqType? = null,
        val token: String? = null,
    ) : InstitutionalLoginAction()

    /** The FAQ was closed: shows the step that offers it again. */
    data class CancelSubscriptionFaqClosed(
        val step: InstitutionalLoginStep,
        val isPro: Boolean,
        val dktLoginRequirement: DktLoginRequirement,
        val cancelSubscriptionFaqType: CancelSubscriptionFaqType,
    ) : InstitutionalLoginAction()

    data class CancelSubscriptionFaqOpened(val cancelSubscriptionFaqType: CancelSubscriptionFaqType) : InstitutionalLoginAction()

    data class SecondaryCancelSubscriptionFaq(val cancelSubscriptionFaqType: CancelSubscriptionFaqType) : InstitutionalLoginAction()

    /** The B2C user has to sign in first. */
    object LoginRequired : InstitutionalLoginAction()

    /** The user declined linking the account. */
    object B2cToDktLoginSecondary : InstitutionalLoginAction()

    object PublicAdministrationLoggedIn : InstitutionalLoginAction()

    object PublicAdministrationAuthErrorDismissed : InstitutionalLoginAction()

    /** The device is registered and the user is signed in. */
    object LoggedInAlready : InstitutionalLoginAction()

    /** The device is registered; the user still has to sign in. */
    object NeedToLogin : InstitutionalLoginAction()
}
