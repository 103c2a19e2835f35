/*
 * Declares the billing operations the app layer uses: flows for store connection, errors and
 * purchase updates, price lookups keyed by product, and server verification of a purchase that
 * yields the updated user.
 */
package app.billing.repository

import android.app.Activity
import com.belriria.student.model.billing.Product
import com.belriria.student.model.user.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import model.PurchaseDetails as UserMapper
import purchase.PurchaseResultHolder

interface ProductRepository {
    fun getBillingErrorCode(): StateFlow<Int?>
    fun launchBillingFlow(activity: Activity, productId: String): Flow<Unit>
    /**
     * Emits a map from product to formatted price, where null means no price was found for that
     * product.
     */
    fun observeProductPrice(currentProduct: Product): Flow<Map<Product, String?>>
    fun observePurchases(): Flow<Unit>
    fun observeProductsFlow(): Flow<Map<Product, String?>>
    fun observeBillingState(): Flow<Boolean>
    fun verifyProduct(purchaseDetails: UserMapper): Flow<User>
    fun observePurchaseErrors(): Flow<Unit>
    fun observeFormattedPrice(product: Product): Flow<String?>

    /** Verifies the purchases that the store holds for the user, and emits each one's result. */
    fun restorePurchases(): Flow<PurchaseResultHolder>
}
