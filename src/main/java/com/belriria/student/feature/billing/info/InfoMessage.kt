/*
 * Maps each InfoType case to display text. Most cases read a string resource. A restore error
 * prefers its own message when that message is not null, and an exam requirement joins its title
 * and description with a blank line.
 */
package com.belriria.student.feature.billing.info

import android.content.Context
import com.belriria.student.R

/** The text that tells the user what the info is about. */
fun InfoType.message(context: Context): String = when (this) {
    is InfoType.RestorePurchaseSuccess -> context.getString(R.string.info_restore_purchase_success)
    is InfoType.RestorePurchaseError -> message ?: context.getString(R.string.info_restore_purchase_error)
    InfoType.CrossPlatformSubscriptionWeb -> context.getString(R.string.info_cross_platform_web)
    InfoType.CrossPlatformSubscriptioniOS -> context.getString(R.string.info_cross_platform_ios)
    is InfoType.MissingFeature -> context.getString(R.string.profile_missing_feature)
    is InfoType.PublicAdministrationExamRequirement -> "$title\n\n$description"
}
