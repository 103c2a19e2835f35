package notification

import api.NotificationApi
import api.body
import com.belriria.student.network.error.BelririaApiError
import javax.inject.Inject
import user.UserRepository

/**
 * The notifications on the backend, each call sent with the signed-in user's session token; an
 * error answer fails the call with a [BelririaApiError].
 */
class NotificationRepositoryImpl @Inject constructor(
    private val userRepository: UserRepository,
    private val notificationApi: NotificationApi,
) : NotificationRepository {

    override suspend fun processNotification(notificationId: Long) {
        notificationApi.processNotification(userRepository.getUser().token, notificationId).body()
    }

    override suspend fun getNotifications(): List<Notification> =
        notificationApi.getNotifications(userRepository.getUser().token).body()
}
