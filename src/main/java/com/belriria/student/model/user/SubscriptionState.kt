package com.belriria.student.model.user

import com.belriria.student.model.billing.Product

/**
 * The user's subscription: how it was paid for.
 */
data class SubscriptionState(val payment: Payment)

/**
 * How a subscription was activated and where it was bought; a subscription bought on the web or
 * on iOS is a cross-platform one.
 */
data class Payment(
    val activationType: ActivationType?,
    val isCrossPlatformSubscription: Boolean,
    val subscriptionProvider: SubscriptionProvider?,
    /** The store product of a subscription bought in the app, if it was. */
    val product: Product? = null,
)

enum class ActivationType { COUPON }

enum class SubscriptionProvider { WEB, IOS }
