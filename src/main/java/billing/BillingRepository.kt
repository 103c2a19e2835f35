package billing

import android.app.Activity
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import java.util.HashSet

/**
 * The Play Store's billing, as PlayStoreBillingClient runs it. Each call waits for the store's
 * connection first and fails with the store's response code when the store refuses it.
 */
interface BillingRepository {
    /** The store's last refusal of the connection (BillingResponseCode), or null. */
    val billingErrorCode: StateFlow<Int?>

    val isConnected: StateFlow<Boolean>

    /** Opens the store's purchase screen; emits the PurchaseResult that the store reports. */
    fun buyProduct(activity: Activity, productId: String): Flow<Any>

    fun acknowledgePurchase(purchase: Purchase): Flow<Any>

    /** Emits the purchases the store holds for the user, as a list of PurchaseDetails. */
    fun fetchPendingPurchases(): Flow<Any>

    /** Emits the prices of the products, as a map from product id to ProductPrice. */
    fun fetchProductDetails(queryParams: HashSet<String>): Flow<Any>

    /** Emits the user's past subscription purchases, as a list of PurchaseHistoryRecord. */
    fun fetchPurchaseHistory(): Flow<Any>

    /** Emits once for each purchase that the store reports. */
    fun observePurchases(): Flow<Unit>
}
