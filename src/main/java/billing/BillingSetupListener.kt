/*
 * Writes the store's connection callbacks into PlayStoreBillingClient's shared state, which
 * TimeoutFlow waits on. Success clears the refusal code and marks the client connected, a refusal
 * stores its response code, and a disconnect marks it not connected.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient

/** Keeps the client's connection state and the store's refusal of the connection. */
class BillingSetupListener(private val billingRepository: PlayStoreBillingClient) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            billingRepository._billingErrorCode.value = null
            billingRepository.isConnected.value = true
        } else {
            // A refusal leaves isConnected as it was, so a caller waiting for "connected or
            // refused" ends on this code.
            billingRepository._billingErrorCode.value = billingResult.responseCode
        }
    }

    override fun onBillingServiceDisconnected() {
        billingRepository.isConnected.value = false
    }
}
