package usersettings

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import settings.observe
import javax.inject.Inject

/** The user's settings; every one is a flag. */
enum class UserSettingKey {
    ANALYTICAL_CONSENT_ACCEPTED,
    MARKETING_CONSENT_ACCEPTED,
    CHATBOT_TUTORIAL_FINISHED,
    FLASHCARD_LIKE_TOOLTIP_SHOWN,
    PRACTICE_COMPONENTS_TOOLTIP_FLOW_SHOWN,
    PROFILE_SETTINGS_TOOLTIP_SHOWN,
    REGISTERED_WITH_AT_LEAST_APP_VERSION_5,
    SHOW_REX_NEW_APP_REVIEW,
    SLOW_AUDIO_PLAYBACK,
    VALIDATION_SHEET_MINI_GRAMMAR_TOOLTIP_SHOWN,
    VELDA_VIA_TOOLTIP_SHOWN,
    HOME_PROGRESS_TOOLTIP_FLOW_SHOWN,
    HOME_COMPONENTS_TOOLTIP_FLOW_SHOWN,
    VALIDATION_SHEET_DRAGGING_TOOLTIP_SHOWN,
    NEED_TO_SEND_CHARGE_ALERT_SETTINGS,
}

/**
 * The user's settings, stored on this device.
 */
interface UserSettingsRepository {
    /** The stored value of [key], or [defaultValue] while it was never set; then each change. */
    fun getSetting(key: UserSettingKey, defaultValue: Boolean): Flow<Boolean>

    /** Stores [settings] when collected, then emits once. */
    fun update(settings: Map<UserSettingKey, Boolean>): Flow<Unit>
}

class SharedPreferencesUserSettingsRepository @Inject constructor(context: Context) : UserSettingsRepository {
    private val preferences = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)

    override fun getSetting(key: UserSettingKey, defaultValue: Boolean): Flow<Boolean> =
        preferences.observe(key.name) { getBoolean(key.name, defaultValue) }

    override fun update(settings: Map<UserSettingKey, Boolean>): Flow<Unit> = flow {
        val editor = preferences.edit()
        settings.forEach { (key, value) -> editor.putBoolean(key.name, value) }
        editor.apply()
        emit(Unit)
    }
}
