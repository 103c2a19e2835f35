package com.belriria.student.feature.dashboard.settings.settings_list

import action.ActionChannel
import action.ActionChannelFactory
import base.BaseViewModel
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import settings.SettingsLinkItem
import settings.SettingsListItem
import user.UserRepository

/** The settings list's rows, one for each screen it opens; a tapped row is sent to the screen to open. */
class SettingsViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
) : BaseViewModel(crashlytics, userRepository), SettingsViewModel {

    override val actions: ActionChannel<SettingsLinkItem> = ActionChannelFactory.create(this)

    override val items = MutableStateFlow<List<SettingsListItem>>(SettingsLinkItem.entries).asStateFlow()

    override fun onItemClicked(item: SettingsListItem) {
        if (item is SettingsLinkItem) actions.send(item)
    }
}
