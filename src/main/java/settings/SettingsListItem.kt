package settings

import com.belriria.student.R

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

/** A row of the settings list that opens another screen. */
enum class SettingsLinkItem(val titleRes: Int) : SettingsListItem {
    CONSENT_SETTINGS(R.string.consent_settings_title),
    PRO_DETAILS(R.string.settings_pro_details),
    CLASSES(R.string.settings_classes),
    LOGOUT(R.string.settings_logout),
}
