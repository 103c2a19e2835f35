package billing

import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient
import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient.BillingException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout

/**
 * Connects the client when it is not connected and waits, at most [timeout] ms, until the store
 * accepts or refuses; a refusal fails with its response code, an acceptance runs [upstream].
 */
class TimeoutFlow(
    private val timeout: Long,
    private val upstream: Flow<Any>,
    private val billingRepository: PlayStoreBillingClient,
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        if (!billingRepository.isConnected.value) {
            if (billingRepository.billingClient == null) billingRepository.initBillingClient()
            billingRepository._billingErrorCode.value = null
            billingRepository.startConnection()
        }
        val errorCode = withTimeout(timeout) {
            combine(billingRepository.isConnected, billingRepository.billingErrorCode) { connected, code ->
                connected to code
            }.first { (connected, code) -> connected || code != null }.second
        }
        if (errorCode != null) throw BillingException(errorCode)
        collector.emitAll(upstream)
    }
}
