package app.home

import app.support.UiActionHandler
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import user.UserRepository
import usersettings.UserSettingKey
import usersettings.UserSettingsRepository

/**
 * The home screen's progress tooltip flow setting: once the flow has been gone through, that is
 * kept in the user settings.
 */
class TooltipSetting(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val userSettingsRepository: UserSettingsRepository,
) : BaseViewModel(crashlytics, userRepository) {

    fun onTooltipFlowShown() {
        launchRequest(UiActionHandler(this, 9))
    }

    /** Launched by UiActionHandler kind 9: stores that the flow was shown. */
    class Updater(
        private val setting: TooltipSetting,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            setting.userSettingsRepository.update(mapOf(UserSettingKey.HOME_PROGRESS_TOOLTIP_FLOW_SHOWN to true)).collect()
        }
    }
}
