/*
 * Maps each settings row to one of three view types, and each type to its layout. Every type that
 * viewTypeOf returns has a branch in layoutIdFor; any other number throws.
 */
package app.items

import com.belriria.student.R
import settings.SettingItem
import settings.SettingsLinkItem
import settings.SettingsListItem

/** The view types of a settings list's rows and the layout of each. */
object ItemTypeMapper {
    private const val HEADER = 0
    private const val SWITCH = 1
    private const val LINK = 2

    /**
     * Rows of any other kind show as headers.
     */
    fun viewTypeOf(item: SettingsListItem) = when (item) {
        is SettingItem -> SWITCH
        is SettingsLinkItem -> LINK
        else -> HEADER
    }

    fun layoutIdFor(viewType: Int) = when (viewType) {
        HEADER -> R.layout.item_settings_header
        SWITCH -> R.layout.titled_checkbox
        LINK -> R.layout.item_settings_link
        else -> throw IllegalStateException("Invalid settings item type")
    }
}
