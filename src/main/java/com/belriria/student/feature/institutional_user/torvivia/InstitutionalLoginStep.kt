package com.belriria.student.feature.institutional_user.torvivia

/**
 * The steps of the institutional login. A deep link names the one that the screen opens on, by
 * [key]; the view model moves on from there.
 */
sealed class InstitutionalLoginStep(val key: String) {
    object B2cToDktLogin : InstitutionalLoginStep("b2c_to_dkt_login")
    object B2cToDktLoginSuccessLoggedInUser : InstitutionalLoginStep("b2c_to_dkt_login_success_logged_in_user")
    object B2cToDktLoginSuccessTrialUser : InstitutionalLoginStep("b2c_to_dkt_login_success_trial_user")
    object CancelSubscription : InstitutionalLoginStep("cancel_subscription")
    object CancelSubscriptionSuccess : InstitutionalLoginStep("cancel_subscription_success")
    object CancelSubscriptionError : InstitutionalLoginStep("cancel_subscription_error")
    object CancelSubscriptionReadFaqAgain : InstitutionalLoginStep("cancel_subscription_read_faq_again")
    object PublicAdministrationLoginVerification : InstitutionalLoginStep("public_administration_login_verification")
    object PublicAdministrationAuthSuccess : InstitutionalLoginStep("public_administration_auth_success")
    class PublicAdministrationAuthError(val throwable: Throwable) : InstitutionalLoginStep("public_administration_auth_error")

    companion object {
        /** The step that a deep link names; null for none of these. */
        fun fromKey(key: String?): InstitutionalLoginStep? = listOf(
            B2cToDktLogin, B2cToDktLoginSuccessLoggedInUser, B2cToDktLoginSuccessTrialUser, CancelSubscription,
            CancelSubscriptionSuccess, CancelSubscriptionError, CancelSubscriptionReadFaqAgain,
            PublicAdministrationLoginVerification, PublicAdministrationAuthSuccess,
        ).firstOrNull { it.key == key }
    }
}

/** Whether the B2C user still has to sign in before the account is linked to the institution. */
enum class DktLoginRequirement { LOGGED_IN_ALREADY, NEED_TO_LOGIN }

/** Which FAQ tells how to cancel the subscription: one bought on iOS, or any other. */
enum class CancelSubscriptionFaqType { IOS, GENERIC }
