/*
 * Runs one purchase as a flow step. It looks up the ProductDetails cached by an earlier
 * product-details fetch, builds the purchase parameters, and launches the store's purchase screen.
 * It then suspends until the client's purchaseResult holds a value, which it emits. An unfetched
 * product, a missing client or a launch the store refuses ends the flow with an exception instead.
 */
package billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient
import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient.BillingException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Opens the store's purchase screen for a product whose details were fetched before, and emits
 * the PurchaseResult that the store reports when the screen closes.
 */
class BuyProductFlow(
    private val billingRepository: PlayStoreBillingClient,
    private val productId: String,
    private val activity: Activity,
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        val details = billingRepository.productDetails[productId]
            ?: throw IllegalStateException("No details of the product $productId were fetched from the store.")
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // A subscription uses its first offer's token; a product without subscription offers skips
        // this step.
        details.subscriptionOfferDetails?.firstOrNull()?.let { productParams.setOfferToken(it.offerToken) }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams.build())).build()
        // The old result is cleared before launching, so the wait below cannot return a result
        // left from an earlier purchase.
        billingRepository.purchaseResult.value = null
        val result = billingRepository.billingClient?.launchBillingFlow(activity, params)
            ?: throw BillingException(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) throw BillingException(result.responseCode)
        collector.emit(billingRepository.purchaseResult.filterNotNull().first())
    }
}
