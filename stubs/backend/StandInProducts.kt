// Stand-in for the Belriria backend's shop calls (api.ProductApi), which can't be reached from
// this machine: it ships three products (a monthly and a yearly subscription and a lifetime
// purchase). With no Play Store here, no purchase can be checked with the store, so every
// verification is refused with the purchase error (625).
package backend

import api.ProductApi
import api.VerifiedPurchase
import com.belriria.student.model.billing.Product
import com.belriria.student.model.billing.ProductType
import com.belriria.student.network.error.BelririaApiError
import request.PurchaseRequest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StandInProducts @Inject constructor() : ProductApi {
    private val products = listOf(
        Product(1, "playstore_01_1_s_001_dif", ProductType.SUBSCRIPTION),
        Product(2, "playstore_12_1_s_001", ProductType.SUBSCRIPTION),
        Product(3, "playstore_lifetime_001", ProductType.ONE_TIME),
    )

    override suspend fun getProduct(productId: Long) =
        products.firstOrNull { it.id == productId } ?: throw BelririaApiError(404, "No product has the id $productId.")

    override suspend fun getProducts() = products

    override suspend fun verifyProduct(request: PurchaseRequest): VerifiedPurchase =
        throw BelririaApiError(625, "The purchase ${request.verification.orderId} could not be verified with the store.")
}
