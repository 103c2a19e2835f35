package api

/** The backend's notification calls. */
interface NotificationApi {
    /** Marks the notification as processed for the account signed in under the session token. */
    suspend fun processNotification(token: String?, notificationId: Long): ApiResponse<Unit>
}
