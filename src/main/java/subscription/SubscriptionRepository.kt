package subscription

import com.belriria.student.model.billing.sales.SalesInfo
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.user.User
import kotlinx.coroutines.flow.Flow

/**
 * The user's subscription on the backend: promotion codes, cancelling, and the Pro offer.
 */
interface SubscriptionRepository {
    /** Redeems the promotion code and stores the user with the subscription it gave. */
    fun redeem(code: String): Flow<User>

    /** Cancels the subscription of the token's account, by default the stored user's. */
    fun cancelSubscription(token: String? = null): Flow<Unit>

    /** The Pro offer at the position; null when it could not be loaded. */
    suspend fun fetchSalesInfo(position: SalesPosition): SalesInfo?
}
