package sales

import action.ActionChannel
import base.FlashCardModelSource
import com.belriria.student.model.billing.sales.SalesInfo
import com.belriria.student.model.billing.sales.SalesMode
import kotlinx.coroutines.flow.StateFlow

/** The sales paywall: the Pro offer of a sales position, trial or purchase, restore, terms. */
interface SalesViewModel : FlashCardModelSource {
    val actions: ActionChannel<SalesAction>
    val isRestorePurchaseAvailable: StateFlow<Boolean>
    val isLoading: StateFlow<Boolean>
    val salesInfo: StateFlow<SalesInfo?>
    fun setMode(salesMode: SalesMode)
    fun onTermsClicked()
    fun onPrivacyClicked()
    fun onRestorePurchaseButtonClicked()
    fun onBecomeProButtonClicked()
    fun onCloseClicked()
}
