package app.items

import com.belriria.student.R
import settings.SettingItem
import settings.SettingsListItem

/** The view types of a settings list's rows and the layout of each. */
object ItemTypeMapper {
    private const val HEADER = 0
    private const val SWITCH = 1

    fun viewTypeOf(item: SettingsListItem) = if (item is SettingItem) SWITCH else HEADER

    fun layoutIdFor(viewType: Int) = when (viewType) {
        HEADER -> R.layout.item_settings_header
        SWITCH -> R.layout.titled_checkbox
        else -> throw IllegalStateException("Invalid settings item type")
    }
}
