package api

import com.belriria.student.model.billing.sales.SalesInfo
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.user.User

/**
 * The backend's subscription calls, on the account of the session token.
 */
interface SubscriptionApi {
    /** Redeems the promotion code; answers the user with the subscription it gave. */
    suspend fun redeem(token: String?, code: String): ApiResponse<User>

    suspend fun cancelSubscription(token: String?): ApiResponse<Unit>

    /** The Pro offer for the user at the sales position. */
    suspend fun getSalesInfo(token: String?, position: SalesPosition): ApiResponse<SalesInfo>
}
