package pro_details

import action.ActionChannel
import base.FlashCardModelSource
import com.belriria.student.model.user.User
import kotlinx.coroutines.flow.StateFlow

/** The Pro details: the user's subscription, restoring purchases and managing the subscription. */
interface ProDetailsContract : FlashCardModelSource {
    val actions: ActionChannel<ProDetailsAction>
    val isRestorePurchaseAvailable: StateFlow<Boolean>
    val isLoading: StateFlow<Boolean>
    val user: StateFlow<User?>
    fun onBackClicked()
    fun onRestorePurchaseButtonClicked()
    fun onSomeActionClicked()
    fun onManagePurchaseButtonClicked()
}
