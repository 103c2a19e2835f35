package com.belriria.student.model.user

import com.belriria.student.model.core.LanguageRes
import com.belriria.student.model.core.TargetLanguage

/**
 * The signed-in user as the backend sends it and the app keeps it: the account, its session
 * token, the consents given, memberships, the name, the Pro flag, the level with its points, the
 * course level with its name, and the subscription.
 */
data class User(
    val id: Long,
    val invitationCode: String,
    val token: String?,
    val isTacAccepted: Boolean,
    val privacyPolicyAccepted: Boolean,
    val isMarketingConsentAccepted: Boolean,
    val isAnalyticalConsentAccepted: Boolean,
    val isDktMember: Boolean,
    val isPublicAdministrationMember: Boolean,
    val fullName: String,
    val isPro: Boolean,
    val isNeedToShowChangeNameScreen: Boolean,
    val level: UserLevel,
    val currentLevel: Int,
    val currentLevelNameDetails: LevelNameDetails,
    val subscriptionState: SubscriptionState,
    /** The language the course explains in, once chosen. */
    val sourceLanguage: LanguageRes? = null,
    /** The language the course teaches. */
    val targetLanguage: TargetLanguage? = null,
) {
    /** Whether the user may still start a free trial: not Pro and never subscribed. */
    val hasTrialPeriod: Boolean get() = !isPro && subscriptionState.payment.activationType == null

    companion object
}
