package pro_details

import action.ActionChannel
import base.ScreenViewModel
import com.belriria.student.model.user.User
import kotlinx.coroutines.flow.StateFlow
import subscription.SubscriptionViewModel

/**
 * The Pro details: the user's subscription, restoring purchases and managing the subscription. Its
 * subscription card (SubscriptionCardBinding) manages through the upgrade button and restores through
 * the support text.
 */
interface ProDetailsContract : ScreenViewModel, SubscriptionViewModel {
    val actions: ActionChannel<ProDetailsAction>
    val isRestorePurchaseAvailable: StateFlow<Boolean>
    val isLoading: StateFlow<Boolean>
    override val user: StateFlow<User?>
    override val loadingState: StateFlow<Boolean> get() = isLoading
    fun onBackClicked()
    fun onRestorePurchaseButtonClicked()
    fun onSomeActionClicked()
    fun onManagePurchaseButtonClicked()
    override fun onUpgradeClick() = onManagePurchaseButtonClicked()
    override fun onSupportClick() = onRestorePurchaseButtonClicked()
}
