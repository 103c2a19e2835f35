package uimode

import androidx.appcompat.app.AppCompatDelegate
import javax.inject.Inject

/**
 * Applies the app's day/night mode, which follows the system's.
 */
class UiModeSwitcher @Inject constructor() {
    fun applyUiMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
}
