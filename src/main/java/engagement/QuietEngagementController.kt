package engagement

import com.belriria.student.feature.deeplink.model.DeeplinkAction
import com.belriria.student.feature.onboarding.StartupAction
import javax.inject.Inject

/**
 * The engagement controller of this build, which runs no engagement campaigns (in-app messages,
 * banners): the Learn screen's engagement callbacks have nothing to act on.
 */
class QuietEngagementController @Inject constructor() : UserEngagementController {
    override fun onListScrolled(index: Int?, offset: Int) = Unit

    override fun onEngagementRefresh() = Unit

    override fun onDeeplinkAction(deeplinkAction: DeeplinkAction) = Unit

    override fun onStartupAction(startupAction: StartupAction) = Unit

    override fun onEngagementPaused() = Unit

    override fun onEngagementResumed() = Unit

    override fun onEngagementTick() = Unit
}
