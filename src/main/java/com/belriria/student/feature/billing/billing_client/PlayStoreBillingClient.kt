/*
 * Wraps the Play Billing client behind BillingRepository and turns its callbacks and suspend calls
 * into Flows. Each public operation wraps a helper flow object in a timeout and an error handler,
 * and those helpers call back into the internal suspend query methods here, which throw
 * BillingException on any non-OK response. Purchase results arrive through onPurchasesUpdated into
 * purchaseResult, which observePurchases exposes. initBillingClient must run before
 * startConnection or any operation, because billingClient stays null until then. Destroying an
 * activity ends the connection, clears the client and unregisters the lifecycle callbacks.
 */
package com.belriria.student.feature.billing.billing_client

import request.PurchaseRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

import model.ProductQueryResult
import model.PurchaseDetails
import model.PurchaseResult

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync

import java.util.HashSet

import pricing.findPricingPhase

import billing.AcknowledgePurchaseFlow
import billing.BillingRepository
import billing.BillingSetupListener
import billing.BuyProductFlow
import billing.FlowErrorHandler
import billing.PendingPurchasesFlow
import billing.ProductDetailsFlow
import billing.PurchaseHistoryFlow
import billing.TimeoutFlow

class PlayStoreBillingClient(
    private val application: Application,
) : BillingRepository, PurchasesUpdatedListener, Application.ActivityLifecycleCallbacks {

    /**
     * Null before initBillingClient and after onActivityDestroyed; while it is null, every
     * internal query below returns null without calling the store.
     */
    internal var billingClient: BillingClient? = null
        private set

    /**
     * Holds the last billing error code, null until one is set; callers see it read-only through
     * billingErrorCode.
     */
    internal val _billingErrorCode = MutableStateFlow<Int?>(null)
    override val billingErrorCode: StateFlow<Int?> = _billingErrorCode.asStateFlow()

    private val _verifyProductRequest = MutableStateFlow<PurchaseRequest?>(null)
    private val verifyProductRequest: StateFlow<PurchaseRequest?> =
        _verifyProductRequest.asStateFlow()

    /**
     * Only reset to false in this class, during activity teardown.
     */
    override val isConnected = MutableStateFlow(false)

    /**
     * Cache keyed by productId, filled by cacheProductDetails; onPurchasesUpdated reads it to
     * attach currency and price to a purchase.
     */
    internal var productDetails: MutableMap<String, ProductDetails> = mutableMapOf()
        private set

    /**
     * Starts as null so observePurchases emits nothing until the first purchase update arrives.
     */
    internal val purchaseResult = MutableStateFlow<PurchaseResult?>(null)

    /**
     * A non-null return always carries an OK code, because any other code is thrown as
     * BillingException.
     */
    internal suspend fun consumePurchase(params: AcknowledgePurchaseParams): BillingResult? {
        return billingClient?.acknowledgePurchase(params)?.also {
            if (it.responseCode != BillingClient.BillingResponseCode.OK) {
                throw BillingException(it.responseCode)
            }
        }
    }

    /**
     * Throws even on an OK code when the returned list is null, so a non-null result always holds
     * a list.
     */
    internal suspend fun queryProductDetails(
        params: QueryProductDetailsParams
    ): ProductQueryResult? {
        return billingClient?.queryProductDetails(params)?.let { (billingResult, list) ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || list == null) {
                throw BillingException(billingResult.responseCode)
            }
            ProductQueryResult(billingResult, list)
        }
    }

    internal suspend fun queryPurchaseHistory(
        params: QueryPurchaseHistoryParams
    ): List<PurchaseHistoryRecord>? {
        // Same contract as queryProductDetails: a non-OK code or a null list throws, and null is
        // returned only when there is no client.
        return billingClient?.queryPurchaseHistory(params)?.let { (billingResult, list) ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || list == null) {
                throw BillingException(billingResult.responseCode)
            }
            list
        }
    }

    /**
     * Unlike the other queries, only the response code is checked; the purchase list is returned
     * as the store gave it.
     */
    internal suspend fun queryPurchases(
        params: QueryPurchasesParams
    ): List<Purchase>? {
        return billingClient?.queryPurchasesAsync(params)?.let { (billingResult, list) ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                throw BillingException(billingResult.responseCode)
            }
            list
        }
    }

    /**
     * Only an OK code with a non-empty list yields Purchased, built from the first purchase and
     * its first product id; cancellations, errors and empty lists all become Empty. If that
     * product was never cached, the currency falls back to "-" and the price to -1L. For example,
     * a purchase of "x" with no cached details gives currency "-" and price -1.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {

        purchaseResult.value =
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null && purchases.isNotEmpty()) PurchaseResult.Purchased(
                PurchaseDetails(
                    purchase = purchases.first(),
                    currencyCode = productDetails[purchases.first().products.first()]?.let {
                        // Subscriptions take the currency from the phase that findPricingPhase
                        // picks among the offers; any other type uses the one-time offer.
                        when (it.productType) {
                            BillingClient.ProductType.SUBS -> it.subscriptionOfferDetails
                                ?.let { offers -> findPricingPhase(offers) }!!
                                .priceCurrencyCode

                            else -> it.oneTimePurchaseOfferDetails!!.priceCurrencyCode
                        }
                    }
                        ?: "-",
                    priceAmountMicros = productDetails[purchases.first().products.first()]?.let {
                        when (it.productType) {
                            BillingClient.ProductType.SUBS -> it.subscriptionOfferDetails
                                ?.let { offers -> findPricingPhase(offers) }!!
                                .priceAmountMicros

                            else -> it.oneTimePurchaseOfferDetails!!.priceAmountMicros
                        }
                    } ?: -1L,
                    null
                )
            ) else PurchaseResult.Empty
    }

    /**
     * associateBy keeps the last entry for a repeated productId, and putAll replaces any cached
     * entry with the same id.
     */
    internal fun cacheProductDetails(list: List<ProductDetails>) =
        productDetails.putAll(list.associateBy({ it.productId }, { it }))

    internal fun startConnection() {
        // Does nothing when initBillingClient has not run or the client was torn down.
        billingClient?.startConnection(BillingSetupListener(this))
    }

    // Waits for the billing connection within the timeout, then reports failures under the given name
    private fun executeWithTimeout(upstream: Flow<Any>, name: String): Flow<Any> =
        flow(TimeoutFlow(BILLING_INIT_TIMEOUT, upstream, this))
            .catch(FlowErrorHandler(this, name))

    /**
     * Registers this object as the purchases listener, so buyProduct results come back through
     * onPurchasesUpdated; it also registers the lifecycle callbacks that later trigger teardown.
     */
    internal fun initBillingClient() {
        billingClient = BillingClient.newBuilder(application)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            ).build()
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun buyProduct(
        activity: Activity,
        productId: String
    ): Flow<Any> {
        // The name is passed to FlowErrorHandler so failures can be told apart by operation.
        return executeWithTimeout(
            upstream = flow(
                BuyProductFlow(
                    billingRepository = this,
                    productId = productId,
                    activity = activity
                )
            ),
            name = "Buy Product"
        )
    }

    override fun acknowledgePurchase(purchase: Purchase): Flow<Any> {
        return executeWithTimeout(
            upstream = flow(
                AcknowledgePurchaseFlow(
                    purchase = purchase,
                    billingRepository = this
                )
            ),
            name = "Acknowledge Purchase"
        )
    }

    override fun fetchPendingPurchases(): Flow<Any> {
        return executeWithTimeout(
            upstream = flow(
                PendingPurchasesFlow(
                    billingRepository = this,
                )
            ),
            name = "Fetch Pending Purchases From Store"
        )
    }

    override fun fetchProductDetails(queryParams: HashSet<String>): Flow<Any> {
        return executeWithTimeout(
            upstream = flow(
                ProductDetailsFlow(
                    productIds = queryParams,
                    billingRepository = this,
                )
            ),
            name = "Fetch Product Price Details From Store"
        )
    }

    /**
     * Built the same way as executeWithTimeout, but with the 3-second CHECK_TRIAL_TIMEOUT instead
     * of the 30-second connection timeout.
     */
    override fun fetchPurchaseHistory(): Flow<Any> {
        return flow(
            TimeoutFlow(
                CHECK_TRIAL_TIMEOUT,
                flow(PurchaseHistoryFlow(billingRepository = this)),
                this
            )
        ).catch(FlowErrorHandler(this, "Fetch Purchase History From Store"))
    }

    /**
     * Maps each result to Unit, so collectors learn only that an update happened. Because
     * StateFlow drops a value equal to the current one, a repeated equal result, such as Empty
     * twice, is not emitted again.
     */
    override fun observePurchases(): Flow<Unit> = purchaseResult.filterNotNull().map { }

    /**
     * The message embeds the response code, for example "Billing Error: 7".
     */
    class BillingException(private val responseCode: Int) :
        Exception("Billing Error: $responseCode")

    override fun onActivityPaused(activity: Activity) {
        // Nothing to do in this case
    }

    override fun onActivityStarted(activity: Activity) {
        // Nothing to do in this case
    }

    override fun onActivityStopped(activity: Activity) {
        // Nothing to do in this case
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit


    /**
     * Runs when any activity of the application is destroyed. It marks the client disconnected,
     * ends the connection, drops the client and then unregisters, so no later lifecycle events
     * arrive. initBillingClient must run again before further operations.
     */
    override fun onActivityDestroyed(activity: Activity) {
        isConnected.value = false

        billingClient?.endConnection()
        billingClient = null

        application.unregisterActivityLifecycleCallbacks(this)
    }

    private companion object {
        /**
         * 30000 ms to wait for the billing connection.
         */
        const val BILLING_INIT_TIMEOUT = 1000L * 30
        const val CHECK_TRIAL_TIMEOUT = 3000L
    }

}
