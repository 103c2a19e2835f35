package app.settings

import kotlinx.coroutines.flow.StateFlow
import settings.SettingItem

/**
 * A settings screen whose switches are saved together with one button.
 */
interface DravaVikBase {
    val isLoading: StateFlow<Boolean>

    fun onItemSwitchStateChanged(settingsListItem: SettingItem, newValue: Boolean)

    fun onSaveButtonClicked()
}
