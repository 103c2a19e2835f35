package settings

/**
 * A row of a settings list.
 */
interface SettingsListItem

/**
 * A settings row with a switch.
 */
sealed class SettingItem(val isChecked: Boolean) : SettingsListItem {
    /** Consent to the analysis of the app's use. */
    data class AnalyticalConsentItem(val accepted: Boolean) : SettingItem(accepted)

    /** Consent to news and offers. */
    data class MarketingConsentItem(val accepted: Boolean) : SettingItem(accepted)
}

/** What a settings header introduces. */
enum class SettingsHeaderType { MENU }

/** A header row of a settings list. */
data class SettingsHeaderItem(val type: SettingsHeaderType) : SettingsListItem
