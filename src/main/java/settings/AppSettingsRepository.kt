package settings

import android.content.Context
import com.belriria.student.feature.speech_recognition.SrMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import javax.inject.Inject

/** The settings of the app on this device. */
data class AppSettings(val slowAudioEnabled: Boolean, val preferredSrMode: SrMode?)

/**
 * The settings of the app on this device; each flow emits the current value and every change.
 */
interface AppSettingsRepository {
    /** Slow audio counts as enabled while it was never set. */
    fun getSlowAudioEnabled(): Flow<Boolean>

    /** Null while no mode was saved. */
    fun preferredSrModeFlow(): Flow<SrMode?>

    fun saveSrMode(srMode: SrMode)

    fun getAppSettings(): Flow<AppSettings>
}

class SharedPreferencesAppSettingsRepository @Inject constructor(context: Context) : AppSettingsRepository {
    private val preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    override fun getSlowAudioEnabled(): Flow<Boolean> =
        preferences.observe(SLOW_AUDIO_ENABLED) { getBoolean(SLOW_AUDIO_ENABLED, true) }

    override fun preferredSrModeFlow(): Flow<SrMode?> =
        preferences.observe(PREFERRED_SR_MODE) { getString(PREFERRED_SR_MODE, null)?.let(SrMode::valueOf) }

    override fun saveSrMode(srMode: SrMode) {
        preferences.edit().putString(PREFERRED_SR_MODE, srMode.name).apply()
    }

    override fun getAppSettings(): Flow<AppSettings> =
        combine(getSlowAudioEnabled(), preferredSrModeFlow(), ::AppSettings)

    private companion object {
        const val SLOW_AUDIO_ENABLED = "slow_audio_enabled"
        const val PREFERRED_SR_MODE = "preferred_sr_mode"
    }
}
