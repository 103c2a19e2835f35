package notification

/** The signed-in user's notifications on the backend. */
interface NotificationRepository {
    /** Tells the backend that the user's notification has been dealt with. */
    suspend fun processNotification(notificationId: Long)

    /** The user's notifications not yet dealt with. */
    suspend fun getNotifications(): List<Notification>
}
