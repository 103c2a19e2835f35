/*
 * Contract that the debug home screen binds to: state flows for the user and a copy-toast flag, a
 * shared flow of navigation directions, and commands for copying version info and opening screens,
 * alongside handling DebugHomeAction.
 */
package debug.home

import action.ActionHandler
import androidx.navigation.NavDirections
import base.ScreenViewModel
import com.belriria.student.model.user.User
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

internal interface DebugHomeView : ScreenViewModel, ActionHandler<DebugHomeAction> {
    val user: StateFlow<User>
    val navigationDirection: SharedFlow<NavDirections>

    val showCopySuccessToast: StateFlow<Boolean>
    fun copyVersionInfo()

    fun openSales()
    fun openAudioVideoLesson()
    fun openProWelcome()
    fun openGrammarLesson()
    fun openDebugLessons()
}
