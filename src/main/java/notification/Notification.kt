package notification

/** A notification the backend holds for the user. */
data class Notification(val id: Long, val title: String, val message: String)
