package com.belriria.student.model.billing.sales

/**
 * The Pro offer shown at a sales position: its texts, whether the user may start a trial, and
 * the notification that led to it, if one did.
 */
data class SalesInfo(
    val salesPosition: SalesPosition,
    val userHasTrial: Boolean,
    val notificationId: Long?,
    val description: String,
    val trialText: String?,
    val ctaTitle: String,
) : java.io.Serializable
