/*
 * Declares the paywall's state and clicks; SalesViewModel routes subscribe, support and contact to
 * restore, terms and privacy, and subscribeLoading to isLoading.
 */
package sales

import com.belriria.student.model.billing.sales.SalesInfo
import kotlinx.coroutines.flow.StateFlow

/** What the sales paywall's screen binding (SalesProScreenBindingImpl) binds. */
interface SalesProViewModel {
    val salesInfo: StateFlow<SalesInfo?>
    val subscribeLoading: StateFlow<Boolean>
    fun onBecomeProButtonClicked()
    fun onSubscribeButtonClicked()
    fun onSupportButtonClicked()
    fun onContactButtonClicked()
}
