package engagement

import com.belriria.student.feature.deeplink.model.DeeplinkAction
import com.belriria.student.feature.onboarding.StartupAction

/** Follows how the user engages with the Learn screen: scrolling, pauses, deep links and startup actions. */
interface UserEngagementController {
    fun onListScrolled(index: Int?, offset: Int)

    fun onEngagementRefresh()

    fun onDeeplinkAction(deeplinkAction: DeeplinkAction)

    fun onStartupAction(startupAction: StartupAction)

    fun onEngagementPaused()

    fun onEngagementResumed()

    fun onEngagementTick()
}
