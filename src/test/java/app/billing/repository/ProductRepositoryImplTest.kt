/*
 * Runs the product repository under Robolectric, where there is no store on the device, with
 * StandInProducts as the backend. It checks how billing errors reach callers and how a purchase is
 * verified.
 */
package app.billing.repository

import backend.StandInProducts
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.network.error.BelririaApiError
import formatter.PriceAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.PurchaseDetails
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric supplies an Android application context to the billing client without a device.
 */
@RunWith(RobolectricTestRunner::class)
class ProductRepositoryImplTest {
    private val repository = ProductRepositoryImpl(StandInProducts(), PlayStoreBillingClient(RuntimeEnvironment.getApplication()), PriceAdapter())

    @Test
    fun withNoStoreOnTheDeviceBillingIsUnavailableAndNoPriceLoads() = runBlocking {
        // first() collects the products flow; runCatching captures its failure so the message can
        // be compared.
        val failure = runCatching { repository.observeProductsFlow().first() }.exceptionOrNull()
        // The message carries the numeric BillingResponseCode.
        assertEquals("Billing Error: ${BillingClient.BillingResponseCode.BILLING_UNAVAILABLE}", failure?.message)
        // The same code is also kept in the repository's billing error state.
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, repository.getBillingErrorCode().value)
        // Restoring purchases fails with the same message as loading the products.
        assertEquals(failure?.message, runCatching { repository.restorePurchases().first() }.exceptionOrNull()?.message)
    }

    @Test
    fun aPurchaseTheBackendCannotVerifyWithTheStoreIsRefused() = runBlocking {
        // A purchase is built from an order JSON and a signature string.
        val purchase = Purchase(
            """{"orderId":"GPA.1234","packageName":"com.belriria.student","productId":"playstore_12_1_s_001","purchaseTime":1,"purchaseToken":"token"}""",
            "signature"
        )
        val failure = runCatching { repository.verifyProduct(PurchaseDetails(purchase, "EUR", 4990000, SalesPosition.SHOP)).first() }
        // The refusal has to arrive as a BelririaApiError; a success or any other error fails the
        // test at the cast.
        assertEquals(625, (failure.exceptionOrNull() as BelririaApiError).code)
    }
}
