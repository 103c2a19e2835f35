package com.belriria.student.model.user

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
    /** The course language; the record here does not keep one yet. */
    val targetLanguage: com.belriria.student.model.core.TargetLanguage? = null,
)
