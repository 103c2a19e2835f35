package com.belriria.student.feature.billing.info

import dashboard.profile.FeatureType
import java.io.Serializable

/** What an info message about the user's purchases tells. */
sealed class InfoType : Serializable {
    /** A purchase was restored: the store id of its product. */
    data class RestorePurchaseSuccess(val productId: String?) : InfoType()

    /** The backend could not restore the purchase; its message. */
    data class RestorePurchaseError(val message: String?) : InfoType()

    /** The subscription was bought on the web, so it is managed there. */
    data object CrossPlatformSubscriptionWeb : InfoType()

    /** The subscription was bought on iOS, so it is managed there. */
    data object CrossPlatformSubscriptioniOS : InfoType()

    /** A feature this account has no access to. */
    data class MissingFeature(val featureType: FeatureType) : InfoType()

    /** What a public-administration exam asks of the learner before it opens. */
    data class PublicAdministrationExamRequirement(val title: String, val description: String) : InfoType()
}
