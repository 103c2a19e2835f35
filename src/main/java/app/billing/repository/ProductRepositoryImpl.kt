/*
 * Joins server calls on productApi with store calls on billingClient. Product lists come from the
 * server, their store ids go to the store in one details request, and the prices come back
 * formatted into a map keyed by product. A purchase is verified on the server before the store
 * acknowledges it, and restore repeats that for each pending purchase in turn.
 */
package app.billing.repository

import android.app.Activity
import api.ProductApi
import billing.BillingRepository
import com.belriria.student.model.billing.Product
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.user.User
import dto.PurchaseVerification
import formatter.PriceAdapter
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.asFlow
import purchase.PurchaseResultHolder
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import price.ProductPrice
import purchase.ProductQuery
import model.PurchaseDetails as UserMapper
import request.PurchaseRequest

@OptIn(ExperimentalCoroutinesApi::class)
class ProductRepositoryImpl(
    private val productApi: ProductApi,
    private val billingClient: BillingRepository,
    private val priceAdapter: PriceAdapter) : ProductRepository {

    /**
     * Read once at construction, so getBillingErrorCode always returns this same instance.
     */
    private val billingErrorCodeFlow: StateFlow<Int?> = billingClient.billingErrorCode

    override fun getBillingErrorCode(): StateFlow<Int?> = billingErrorCodeFlow
    
    override fun launchBillingFlow(activity: Activity, productId: String): Flow<Unit> {
        // The empty lambda drops the store's payload, leaving one Unit per emission.
        return billingClient.buyProduct(activity, productId).map { }
    }
    
    override fun observeProductPrice(currentProduct: Product): Flow<Map<Product, String?>> {
        val productId = currentProduct.id
        // Prices are queried for both the passed product and the one fetched for its id, so the
        // map may hold two keys.
        return flow { emit(productApi.getProduct(productId)) }
            .flatMapLatest { product -> queryProductDetails(listOf(currentProduct, product)) }
    }
    
    override fun observePurchases(): Flow<Unit> {
        return billingClient.observePurchases().map { }
    }
    
    override fun observeProductsFlow(): Flow<Map<Product, String?>> = flow {
        emit(productApi.getProducts())
    }.flatMapLatest { products -> queryProductDetails(products) }
    
    override fun observeBillingState(): Flow<Boolean> = flow {
        // Emits the connection state once, as read at collection time; later changes are not
        // followed.
        emit(billingClient.isConnected.value)
    }
    
    override fun verifyProduct(purchaseDetails: UserMapper): Flow<User> = flow {
        val purchase = purchaseDetails.purchase
        // first() throws on an empty product list, and only the first product of the purchase is
        // verified.
        val verification = PurchaseVerification(
            purchase.purchaseTime,
            purchase.orderId,
            purchase.packageName,
            purchase.products.first(),
            purchase.purchaseToken
        )
        // Micros become currency units, so 4990000 divided by 1E06 gives 4.99; without a sales
        // position the shop position id is sent.
        val request = PurchaseRequest(
            verification,
            purchaseDetails.currencyCode,
            purchaseDetails.priceAmountMicros / PLAY_STORE_DIVIDER,
            purchaseDetails.salesPosition?.id ?: SalesPosition.SHOP.id
        )
        // If this call throws, the flow fails and the purchase is never acknowledged.
        val response = productApi.verifyProduct(request)
        val user = response.user
        // the purchase is acknowledged only after the server accepted it
        billingClient.acknowledgePurchase(purchase).collect()
        emit(user)
    }
    
    override fun observePurchaseErrors(): Flow<Unit> = flow {
        emitAll(observePurchaseUpdates())
    }
    
    override fun observeFormattedPrice(product: Product): Flow<String?> {
        // Picks this product's own entry, which is null when the store returned no price for its
        // store id.
        return flowOf(listOf(product))
            .flatMapLatest { products -> queryProductDetails(products) }
            .map { productPrices -> productPrices[product] }
    }

    private fun formatPrice(price: ProductPrice): String {
        return priceAdapter.formatPrice(price.currencyCode, price.priceAmountMicros)
    }

    private fun formatPricePerMonth(price: ProductPrice, months: Int): String {
        return priceAdapter.formatPricePerMonth(months, price.currencyCode, price.priceAmountMicros)
    }

    private fun formatPriceBeforeDiscount(
        price: ProductPrice,
        discount: Int,
        originalPriceMicros: Long,
        months: Int
    ): String? {
        // With no positive discount there is no earlier price to show, so null is returned.
        if (discount > 0) {
            return priceAdapter.formatPriceBeforeDiscount(months, price.currencyCode, originalPriceMicros)
        }
        return null
    }

    /**
     * Keys are only the requested products, so the extra subscription's price is dropped, and a
     * product whose store id has no price maps to null.
     */
    private fun queryProductDetails(products: List<Product>): Flow<Map<Product, String?>> {
        // Duplicates are removed and the ids put in a HashSet, so the fixed id is sent once even
        // when a caller requests it too.
        val queries = products.map { product -> ProductQuery(product.storeId, product.type.isSubscription) }
        // this subscription is always queried together with the requested products
        return billingClient.fetchProductDetails(HashSet((listOf(ProductQuery("playstore_01_1_s_001_dif", true)) + queries).distinct().map { it.productId }))
            .map { @Suppress("UNCHECKED_CAST") (it as Map<String, ProductPrice>) }
            .map { prices ->
                products.associateWith { product ->
                    prices[product.storeId]?.let { price -> formatPrice(price) }
                }
            }
    }

    /**
     * Items that are not purchase details are skipped; flatMapConcat verifies the rest one after
     * another, tagging each result with the purchase's first product id.
     */
    override fun restorePurchases(): Flow<PurchaseResultHolder> = billingClient.fetchPendingPurchases()
        .flatMapConcat { purchases -> (purchases as List<*>).filterIsInstance<UserMapper>().asFlow() }
        .flatMapConcat { details ->
            verifyProduct(details).map { user -> PurchaseResultHolder(user, details.purchase.products.first()) }
        }

    private fun observePurchaseUpdates(): Flow<Unit> = billingClient.observePurchases()

    companion object {
        // Play Store prices are given in micro units
        private const val PLAY_STORE_DIVIDER = 1E06
    }
}
