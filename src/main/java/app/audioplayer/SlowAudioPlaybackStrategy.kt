package app.audioplayer

import com.belriria.student.model.learning.exercise.Audio
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import usersettings.UserSettingsRepository

/**
 * How an expression's audio plays on its screen's audio player, following the user's slow-audio
 * setting: played again, the same audio plays slowly while the setting is on.
 */
interface SlowAudioPlaybackStrategy {
    /** Plays on [audioPlayerViewModel], following the setting for as long as [scope] runs. */
    fun attach(scope: CoroutineScope, audioPlayerViewModel: AudioPlayerViewModel)

    fun play(audio: Audio)
}

class SlowAudioPlaybackStrategyImpl @Inject constructor(
    internal val userSettingsRepository: UserSettingsRepository,
) : SlowAudioPlaybackStrategy {
    internal val slowPlaybackEnabled = MutableStateFlow(true)

    private var audioPlayerViewModel: AudioPlayerViewModel? = null

    private var lastAudio: Audio? = null

    override fun attach(scope: CoroutineScope, audioPlayerViewModel: AudioPlayerViewModel) {
        this.audioPlayerViewModel = audioPlayerViewModel
        scope.launch { SlowAudioPlaybackInitJob(this@SlowAudioPlaybackStrategyImpl).run() }
    }

    /** Normal speed first; each play of the same audio again switches between slow and normal. */
    override fun play(audio: Audio) {
        val viewModel = audioPlayerViewModel ?: return
        val slow = slowPlaybackEnabled.value && audio == lastAudio && !viewModel.isSlowModeEnabled().value
        lastAudio = audio
        viewModel.setSlowMode(slow)
        viewModel.loadAudio(audio, true)
    }
}
