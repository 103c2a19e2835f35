/*
 * Each call reads the stored user's session token from UserRepository and passes it to
 * SubscriptionApi, unwrapping the answer with body().
 */
package subscription

import api.body
import api.SubscriptionApi
import com.belriria.student.model.billing.sales.SalesInfo
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.user.User
import com.belriria.student.network.error.BelririaApiError
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import user.UserRepository

/**
 * The stored user's subscription, changed through the backend with the user's session token; an
 * error answer fails the flow with a [BelririaApiError].
 */
class SubscriptionRepositoryImpl @Inject constructor(
    private val userRepository: UserRepository,
    private val subscriptionApi: SubscriptionApi,
) : SubscriptionRepository {

    override fun redeem(code: String): Flow<User> = flow {
        // getUser() waits for a signed-in user, and the token is read only when the flow is
        // collected.
        val user = subscriptionApi.redeem(userRepository.getUser().token, code).body()
        // The user is stored before it is emitted, so collectors find the repository already
        // updated.
        userRepository.updateUser(user)
        emit(user)
    }

    override fun cancelSubscription(token: String?): Flow<Unit> = flow {
        // A given token wins, and the stored user is read only when it is null.
        emit(subscriptionApi.cancelSubscription(token ?: userRepository.getUser().token).body())
    }

    /**
     * Any failure, including a failed token lookup, gives null.
     */
    override suspend fun fetchSalesInfo(position: SalesPosition): SalesInfo? =
        runCatching { subscriptionApi.getSalesInfo(userRepository.getUser().token, position).body() }.getOrNull()

}
