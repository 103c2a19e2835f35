package notifications

import app.billing.shop.SwitchedFunction1
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import notification.Notification
import notification.NotificationRepository
import user.UserRepository

/**
 * The user's notifications, loaded from the backend as the request "getNotifications"
 * (SwitchedFunction1 kind 10) while [isLoading] is set.
 */
class NotificationsViewModel(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val notificationRepository: NotificationRepository,
) : BaseViewModel(crashlytics, userRepository) {

    private val _notifications = MutableStateFlow<List<Notification>>(emptyList())
    val notifications: StateFlow<List<Notification>> = _notifications.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    init {
        loadNotifications()
    }

    fun loadNotifications() {
        _isLoading.value = true
        launchRequest(SwitchedFunction1(this, 10))
    }

    internal suspend fun getNotifications() {
        _notifications.value = notificationRepository.getNotifications()
        _isLoading.value = false
    }

    /** A failed load ends the loading; the error goes on to the default handling. */
    internal fun onGetNotificationsError() {
        _isLoading.value = false
    }
}
