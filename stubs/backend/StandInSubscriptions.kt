// Stand-in for the Belriria backend's subscription calls (api.SubscriptionApi), which can't be
// reached from this machine: on the accounts that StandInServer keeps, it redeems a promotion
// code into a coupon subscription, cancels subscriptions, and makes the Pro offer for a sales position, with a
// trial for accounts that never had a subscription. It ships no promotion code: it knows only the
// codes that a test's own call issues, each good for one redemption, and refuses every other code.
package backend

import api.ApiError
import api.ApiResponse
import api.SubscriptionApi
import com.belriria.student.model.billing.sales.SalesInfo
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.user.ActivationType
import com.belriria.student.model.user.Payment
import com.belriria.student.model.user.SubscriptionProvider
import com.belriria.student.model.user.SubscriptionState
import com.belriria.student.model.user.User
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StandInSubscriptions @Inject constructor(private val server: StandInServer) : SubscriptionApi {
    /** Whether each promotion code has been redeemed. */
    private val promotionCodes = mutableMapOf<String, Boolean>()

    /** Issues a promotion code for one redemption; only a test calls this. */
    fun issue(code: String) = synchronized(this) { promotionCodes[code] = false }

    override suspend fun redeem(token: String?, code: String): ApiResponse<User> = synchronized(this) {
        val user = server.account(token) ?: return unauthorized()
        val redeemed = promotionCodes[code] ?: return failure(602, "This promotion code is not valid.")
        if (redeemed) return failure(606, "This promotion code has already been redeemed.")
        promotionCodes[code] = true
        val subscription = SubscriptionState(Payment(ActivationType.COUPON, false, null))
        ApiResponse(user.copy(isPro = true, subscriptionState = subscription).also(server::update))
    }

    /** A subscription bought on iOS is cancelled in the App Store; an account without one has none to cancel. */
    override suspend fun cancelSubscription(token: String?): ApiResponse<Unit> = synchronized(this) {
        val user = server.account(token) ?: return unauthorized()
        when {
            user.subscriptionState.payment.subscriptionProvider == SubscriptionProvider.IOS ->
                failure(619, "This subscription was bought on iOS: cancel it in the App Store.")
            !user.isPro -> failure(620, "There is no subscription to cancel.")
            else -> ApiResponse(server.update(user.copy(isPro = false)))
        }
    }

    override suspend fun getSalesInfo(token: String?, position: SalesPosition): ApiResponse<SalesInfo> = synchronized(this) {
        val user = server.account(token) ?: return unauthorized()
        val hasTrial = !user.isPro && user.subscriptionState.payment.activationType == null
        val description = when (position) {
            SalesPosition.LOCKED_CONTENT -> "This lesson is part of Pro. Unlock every lesson of every level."
            SalesPosition.NO_MORE_TIME -> "Your free learning time is over for today. With Pro you learn as long as you like."
            SalesPosition.LEVEL_UP -> "A new level! Keep going with every lesson and practice unlocked."
            else -> "Learn without limits: every course, lesson and practice with Pro."
        }
        ApiResponse(
            SalesInfo(
                position, hasTrial, null, description, if (hasTrial) "Try Pro free for 7 days." else null,
                if (hasTrial) "Start free trial" else "Become Pro",
            )
        )
    }

    private fun unauthorized() = failure(401, "Not signed in.")

    private fun failure(code: Int, message: String) = ApiResponse<Nothing>(null, ApiError(code, message))
}
