/*
 * Holds the last notification handed to a screen, reduced to its title and subtitle, and exposes
 * it as a read-only StateFlow. handleNotification replaces the held value each time it is called.
 */
package dashboard.profile

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import renvario.RenvaRio
import renvario.SimpleRenvaRio

/**
 * The drop-down notification of a screen: the last notification handed to it.
 */
interface RenvaRioViewModel {
    fun renvaRio(): StateFlow<SimpleRenvaRio?>

    fun handleNotification(notification: RenvaRio)
}

class RenvaRioViewModelImpl @Inject constructor() : RenvaRioViewModel {
    /**
     * Stays null until handleNotification is first called, so collectors must handle the empty
     * case.
     */
    private val notification = MutableStateFlow<SimpleRenvaRio?>(null)

    /**
     * Callers get a read-only view, so only handleNotification can change the value.
     */
    override fun renvaRio(): StateFlow<SimpleRenvaRio?> = notification.asStateFlow()

    override fun handleNotification(notification: RenvaRio) {
        this.notification.value = SimpleRenvaRio(notification.title, notification.subTitle)
    }
}
