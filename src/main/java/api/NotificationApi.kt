package api

/** The backend's notification calls. */
interface NotificationApi {
    /** Marks the notification as processed for the account signed in under the session token. */
    suspend fun processNotification(token: String?, notificationId: Long): ApiResponse<Unit>

    /** The notifications of the account signed in under the session token that it has not processed. */
    suspend fun getNotifications(token: String?): ApiResponse<List<notification.Notification>>
}
