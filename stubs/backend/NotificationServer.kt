// Stand-in for the Belriria backend's notification calls (api.NotificationApi), which can't be
// reached from this machine: it sends each account a welcome notification and keeps in memory which
// notifications each account has processed.
package backend

import api.ApiResponse
import api.NotificationApi
import javax.inject.Inject
import notification.Notification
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

    /** The notifications it sends every account: a welcome; those the account processed are left out. */
    private val sent = listOf(Notification(1L, "Welcome to Belriria", "Your first lesson is waiting in the Learn tab."))

    override suspend fun getNotifications(token: String?): ApiResponse<List<Notification>> =
        accounts.withAccount(token) { user ->
            ApiResponse(sent.filter { it.id !in processed[user.id].orEmpty() })
        }
}
