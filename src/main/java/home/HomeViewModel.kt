package home

import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import dalvalix.ActionFunction
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import user.UserRepository
import usersettings.UserSettingKey
import usersettings.UserSettingsRepository

/** The home screen's tooltips: once the tour of its components has shown, it is not shown again. */
interface HomeViewModel {
    /** Stores that the tour of the home components has shown. */
    fun updateHomeComponentsTooltipFlowShownUserSetting()
}

class HomeViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val userSettingsRepository: UserSettingsRepository,
) : BaseViewModel(crashlytics, userRepository), HomeViewModel {
    override fun updateHomeComponentsTooltipFlowShownUserSetting() {
        viewModelScope.launch {
            // A failed write is offered again (ActionFunction kind 5).
            handleErrors(
                userSettingsRepository.update(mapOf(UserSettingKey.HOME_COMPONENTS_TOOLTIP_FLOW_SHOWN to true)),
                ActionFunction(this@HomeViewModelImpl, 5),
            ).collect()
        }
    }
}
