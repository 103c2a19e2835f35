package api

import com.belriria.student.model.billing.Product
import com.belriria.student.model.user.User
import request.PurchaseRequest

/**
 * The backend's shop calls. An error answer is thrown as a BelririaApiError.
 */
interface ProductApi {
    suspend fun getProduct(productId: Long): Product

    suspend fun getProducts(): List<Product>

    /** Checks the purchase with the store; answers the user with the subscription it gave. */
    suspend fun verifyProduct(request: PurchaseRequest): VerifiedPurchase
}

/** The answer to a verified purchase. */
class VerifiedPurchase(val user: User)
