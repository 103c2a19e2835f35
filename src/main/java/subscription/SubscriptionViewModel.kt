package subscription

import com.belriria.student.model.user.User
import kotlinx.coroutines.flow.StateFlow

/** What the subscription card binds: the user's subscription, the loading state, its two actions. */
interface SubscriptionViewModel {
    val user: StateFlow<User?>
    val loadingState: StateFlow<Boolean>
    fun onUpgradeClick()
    fun onSupportClick()
}
