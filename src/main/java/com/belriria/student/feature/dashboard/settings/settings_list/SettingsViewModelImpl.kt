package com.belriria.student.feature.dashboard.settings.settings_list

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import settings.SettingItem
import settings.SettingsHeaderItem
import settings.SettingsHeaderType
import settings.SettingsListItem
import user.UserRepository
import usersettings.UserSettingKey
import usersettings.UserSettingsRepository

/** The learner's stored consents as switch rows under the menu header; a tapped switch row turns its consent over and saves it. */
class SettingsViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val userSettingsRepository: UserSettingsRepository,
) : BaseViewModel(crashlytics, userRepository), SettingsViewModel {

    override val items = combine(
        userSettingsRepository.getSetting(UserSettingKey.ANALYTICAL_CONSENT_ACCEPTED, defaultValue = false),
        userSettingsRepository.getSetting(UserSettingKey.MARKETING_CONSENT_ACCEPTED, defaultValue = false),
    ) { analytical, marketing ->
        listOf(SettingsHeaderItem(SettingsHeaderType.MENU), SettingItem.AnalyticalConsentItem(analytical), SettingItem.MarketingConsentItem(marketing))
    }.stateIn(viewModelScope, sharingStarted(), emptyList())

    override fun onItemClicked(item: SettingsListItem) {
        val key = when (item) {
            is SettingItem.AnalyticalConsentItem -> UserSettingKey.ANALYTICAL_CONSENT_ACCEPTED
            is SettingItem.MarketingConsentItem -> UserSettingKey.MARKETING_CONSENT_ACCEPTED
            else -> return
        }
        viewModelScope.launch {
            userSettingsRepository.update(mapOf(key to !(item as SettingItem).isChecked))
                .handleErrors { retry { onItemClicked(item) } }
                .collect { }
        }
    }
}
