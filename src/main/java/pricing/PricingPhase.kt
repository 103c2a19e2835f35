package pricing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import price.ProductPrice

/**
 * The regular price of a subscription: the phase that recurs without end (after any free or
 * introductory phases) of its offers, or the last phase of its first offer.
 */
fun findPricingPhase(offers: List<ProductDetails.SubscriptionOfferDetails>): ProductDetails.PricingPhase =
    offers.flatMap { it.pricingPhases.pricingPhaseList }
        .firstOrNull { it.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING }
        ?: offers.first().pricingPhases.pricingPhaseList.last()

/** The product's price: a subscription's regular price, or a one-time product's price. */
fun priceOf(details: ProductDetails): ProductPrice? = when (details.productType) {
    BillingClient.ProductType.SUBS -> details.subscriptionOfferDetails?.takeIf { it.isNotEmpty() }
        ?.let { findPricingPhase(it) }?.let { ProductPrice(it.priceCurrencyCode, it.priceAmountMicros) }
    else -> details.oneTimePurchaseOfferDetails?.let { ProductPrice(it.priceCurrencyCode, it.priceAmountMicros) }
}
