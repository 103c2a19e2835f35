/*
 * Queries the store's purchase history for the subscription product type only, and emits the
 * result as one list, or an empty list when the query returns null.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient
import kotlinx.coroutines.flow.FlowCollector

/** Emits the user's past subscription purchases from the store. */
class PurchaseHistoryFlow(
    private val billingRepository: PlayStoreBillingClient,
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        // One-time products are not part of this query.
        collector.emit(
            billingRepository.queryPurchaseHistory(
                QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ).orEmpty()
        )
    }
}
