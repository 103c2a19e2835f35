package com.belriria.student.feature.dashboard.settings.settings_list

import action.ActionHandler
import base.ScreenViewModel
import kotlinx.coroutines.flow.StateFlow
import settings.SettingsLinkItem
import settings.SettingsListItem

/** The settings list: its rows, and a tapped row; the screen opens the link that it sends. */
interface SettingsViewModel : ScreenViewModel, ActionHandler<SettingsLinkItem> {
    val items: StateFlow<List<SettingsListItem>>

    fun onItemClicked(item: SettingsListItem)
}
