package app.audioplayer

import com.belriria.student.model.learning.exercise.Audio
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import usersettings.UserSettingsRepository

/**
 * Plays a screen's recording through its player: with the slow-audio setting on, playing the same
 * recording again plays it slowly, and the next time at its speed again.
 */
interface SlowAudioPlaybackStrategy {
    /** Plays through [audioPlayerViewModel], following the setting while [scope] runs. */
    fun bind(scope: CoroutineScope, audioPlayerViewModel: AudioPlayerViewModel)

    fun play(audio: Audio)
}

class SlowAudioPlaybackStrategyImpl @Inject constructor(
    val userRepository: UserSettingsRepository,
) : SlowAudioPlaybackStrategy {
    val slowPlaybackEnabled = MutableStateFlow(true)

    private var audioPlayerViewModel: AudioPlayerViewModel? = null

    private var lastAudio: Audio? = null

    private var playedSlowly = false

    override fun bind(scope: CoroutineScope, audioPlayerViewModel: AudioPlayerViewModel) {
        this.audioPlayerViewModel = audioPlayerViewModel
        scope.launch { SlowAudioPlaybackInitJob(this@SlowAudioPlaybackStrategyImpl).run() }
    }

    override fun play(audio: Audio) {
        val player = audioPlayerViewModel ?: return
        playedSlowly = slowPlaybackEnabled.value && audio == lastAudio && !playedSlowly
        lastAudio = audio
        player.setSlowPlayback(playedSlowly)
        player.loadAudio(audio, true)
    }
}
