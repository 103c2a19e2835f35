package com.belriria.student.feature.dashboard.settings.settings_list

import base.FlashCardModelSource
import kotlinx.coroutines.flow.StateFlow
import settings.SettingsListItem

/** The settings list: its rows, and a tapped row. */
interface SettingsViewModel : FlashCardModelSource {
    val items: StateFlow<List<SettingsListItem>>

    fun onItemClicked(item: SettingsListItem)
}
