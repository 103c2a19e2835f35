/*
 * Mirrors the user's slow-audio setting, which defaults to true, into the owner's
 * slowPlaybackEnabled flag for as long as run keeps collecting.
 */
package app.audioplayer

import kotlinx.coroutines.flow.collectLatest
import usersettings.UserSettingKey

internal class SlowAudioPlaybackInitJob(
    private val owner: SlowAudioPlaybackStrategyImpl,
) {
    suspend fun run() {
        owner.userSettingsRepository.getSetting(UserSettingKey.SLOW_AUDIO_PLAYBACK, defaultValue = true).collectLatest {
            owner.slowPlaybackEnabled.value = it
        }
    }
}
