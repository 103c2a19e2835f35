/*
 * Implements DebugHomeView with two ways to leave the screen. Most open commands send a
 * DebugHomeAction through the action channel, which the fragment turns into activity launches.
 * openDebugLessons instead emits a NavDirections on a shared flow for navigation within the graph.
 * The class also exposes the observed user and copies a fixed version label to the clipboard.
 */
package debug.home

import action.ActionChannel
import action.ActionChannelFactory
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import base.BaseViewModel
import clipboard.ClipboardHelper
import com.belriria.student.model.user.User
import com.belriria.student.model.user.createDefault
import config.AppFlavor
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import locale.AppLocaleController
import user.UserRepository

internal class DebugHomeViewModel(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val appLocaleController: AppLocaleController,
    private val flavor: AppFlavor,
    private val clipboardHelper: ClipboardHelper
): BaseViewModel(crashlytics, userRepository), DebugHomeView {
    /**
     * Non-null users from the repository are shared in viewModelScope, and until the first one
     * arrives, collectors see User.createDefault().
     */
    override val user: StateFlow<User> =
        userRepository.observeUser(100L)
            .filterNotNull()
            .stateIn(viewModelScope, sharingStarted(), User.createDefault())

    /**
     * With no replay and one buffer slot, tryEmit never suspends, and a direction emitted while no
     * collector is subscribed is dropped.
     */
    private val _navigationDirection = MutableSharedFlow<NavDirections>(extraBufferCapacity = 1)
    override val navigationDirection: SharedFlow<NavDirections> = _navigationDirection

    /**
     * The lazy delegate is read at once by asStateFlow below, so the flow is created during
     * construction.
     */
    private val _showCopySuccessToast by lazy { MutableStateFlow(false) }
    override val showCopySuccessToast: StateFlow<Boolean> = _showCopySuccessToast.asStateFlow()

    override val actions: ActionChannel<DebugHomeAction> = ActionChannelFactory.create(this)

    override fun copyVersionInfo() {
        clipboardHelper.copy("versionInfoClipData", "5.8.4 (1009196)")
        // The flag is set to true and back to false in the same call, so it is false again once
        // the method returns.
        _showCopySuccessToast.value = true
        _showCopySuccessToast.value = false
    }

    override fun openSales() {
        actions.send(DebugHomeAction.OpenSales)
    }

    override fun openAudioVideoLesson() {
        actions.send(DebugHomeAction.OpenAudioVideoLesson)
    }

    override fun openDebugLessons() {
        _navigationDirection.tryEmit(DebugHomeToLessonsAction(contentType = 1))
    }

    override fun openProWelcome() {
        actions.send(DebugHomeAction.OpenProWelcome)
    }

    override fun openGrammarLesson() {
        actions.send(DebugHomeAction.OpenGrammarLesson)
    }
}
