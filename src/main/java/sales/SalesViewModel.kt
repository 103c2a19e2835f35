package sales

import action.ActionChannel
import base.ScreenViewModel
import com.belriria.student.model.billing.Product
import com.belriria.student.model.billing.sales.SalesInfo
import com.belriria.student.model.billing.sales.SalesMode
import kotlinx.coroutines.flow.StateFlow

/**
 * The sales paywall: the Pro offer of a sales position, trial or purchase, restore, terms. Its
 * screen binding (SalesProScreenBindingImpl) restores through the subscribe button and opens the
 * terms and the privacy policy through the support and contact buttons.
 */
interface SalesViewModel : ScreenViewModel, SalesProViewModel {
    val actions: ActionChannel<SalesAction>
    val isRestorePurchaseAvailable: StateFlow<Boolean>
    val isLoading: StateFlow<Boolean>
    override val salesInfo: StateFlow<SalesInfo?>
    override val subscribeLoading: StateFlow<Boolean> get() = isLoading
    fun setMode(salesMode: SalesMode)
    fun onTermsClicked()
    fun onPrivacyClicked()
    fun onRestorePurchaseButtonClicked()
    override fun onBecomeProButtonClicked()
    fun onCloseClicked()
    /** The toolbar menu's one item closes the paywall. */
    fun onMenuItemClicked() = onCloseClicked()
    override fun onSubscribeButtonClicked() = onRestorePurchaseButtonClicked()
    override fun onSupportButtonClicked() = onTermsClicked()
    override fun onContactButtonClicked() = onPrivacyClicked()

    /** The sales cards (SalesCardsBinding): the Pro subscription with its store price, buy and restore. */
    fun product(): StateFlow<Product?>
    fun buy() = onBecomeProButtonClicked()
    fun restore() = onRestorePurchaseButtonClicked()
}
