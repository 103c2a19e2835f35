/*
 * Acknowledges one purchase as a flow step whose shape fits a flow { } block: a purchase the store
 * has not yet marked acknowledged has its token passed to the client's consumePurchase first.
 */
package billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient

import kotlinx.coroutines.flow.FlowCollector

/** Acknowledges a purchase with the store unless it is acknowledged already. */
class AcknowledgePurchaseFlow(
    private val purchase: Purchase,
    private val billingRepository: PlayStoreBillingClient,
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        if (!purchase.isAcknowledged) {
            billingRepository.consumePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            )
        }
        // The purchase is emitted whether or not the call ran, so a collector of an already
        // acknowledged purchase still receives it.
        collector.emit(purchase)
    }
}
