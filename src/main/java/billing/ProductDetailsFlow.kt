package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient
import kotlinx.coroutines.flow.FlowCollector
import pricing.priceOf
import java.util.HashSet

/**
 * Fetches the store's details of the products (as subscriptions and as one-time products), keeps
 * them for buying, and emits their prices by product id.
 */
class ProductDetailsFlow(
    private val productIds: HashSet<String>,
    private val billingRepository: PlayStoreBillingClient,
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        val details = listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP).flatMap { type ->
            val products = productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
            }
            billingRepository.queryProductDetails(QueryProductDetailsParams.newBuilder().setProductList(products).build())
                ?.productDetails.orEmpty()
        }
        billingRepository.cacheProductDetails(details)
        collector.emit(details.associate { it.productId to priceOf(it) })
    }
}
