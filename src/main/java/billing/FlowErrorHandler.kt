package billing

import android.util.Log
import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient
import kotlinx.coroutines.flow.FlowCollector

/** Logs a failed billing call under its [name] and passes the failure on to the collector. */
class FlowErrorHandler(
    private val billingRepository: PlayStoreBillingClient,
    private val name: String,
) : suspend (FlowCollector<Any>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>, error: Throwable) {
        Log.w("PlayStoreBillingClient", "$name failed (billing error ${billingRepository.billingErrorCode.value})", error)
        throw error
    }
}
