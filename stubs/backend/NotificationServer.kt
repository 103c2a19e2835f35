// Stand-in for the Belriria backend's notification calls (api.NotificationApi), which can't be
// reached from this machine: it keeps in memory which notifications each account has processed.
package backend

import api.ApiResponse
import api.NotificationApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationServer @Inject constructor(private val accounts: StandInServer) : NotificationApi {
    /** Processed notification ids by account id. */
    private val processed = mutableMapOf<Long, MutableSet<Long>>()

    override suspend fun processNotification(token: String?, notificationId: Long): ApiResponse<Unit> =
        accounts.withAccount(token) { user ->
            processed.getOrPut(user.id) { mutableSetOf() } += notificationId
            ApiResponse(Unit)
        }
}
