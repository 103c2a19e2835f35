package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient
import kotlinx.coroutines.flow.FlowCollector
import model.PurchaseDetails
import pricing.priceOf

/**
 * Emits the purchases the store holds for the user (subscriptions and one-time products), each
 * with the price of its product when its details were fetched.
 */
class PendingPurchasesFlow(
    private val billingRepository: PlayStoreBillingClient,
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        val purchases = listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP).flatMap { type ->
            billingRepository.queryPurchases(QueryPurchasesParams.newBuilder().setProductType(type).build()).orEmpty()
        }
        collector.emit(
            purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.map { purchase ->
                val price = billingRepository.productDetails[purchase.products.first()]?.let { priceOf(it) }
                PurchaseDetails(purchase, price?.currencyCode ?: "-", price?.priceAmountMicros ?: -1L, null)
            }
        )
    }
}
