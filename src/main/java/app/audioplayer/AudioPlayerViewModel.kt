package app.audioplayer

import com.belriria.student.model.learning.exercise.Audio
import kotlinx.coroutines.flow.StateFlow

/**
 * The exercise audio player: its track and state for the player view (audio_player_view), which
 * plays and pauses with its button and seeks with its seekbar on a 0..1000 scale of the track.
 */
interface AudioPlayerViewModel {
    val playerState: StateFlow<PlayerState>

    val isUserInputInProgress: StateFlow<Boolean>

    val showSeekbarForPlayer: StateFlow<Boolean>

    val isPlaybackButtonEnabled: StateFlow<Boolean>

    fun attachAudioPlayer(audioPlayer: AudioPlayer)

    fun onAudioPlayerReady()

    fun setAudio(audio: Audio)

    fun loadAudio(audio: Audio, autoPlay: Boolean)

    fun releaseAudio()

    fun play()

    fun pause()

    fun onPlaybackButtonClicked()

    fun setPlaybackButtonEnabled(enabled: Boolean)

    /** True while the user drags the seekbar. */
    fun setUserInputInProgress(inProgress: Boolean)

    fun setUserSeekProgress(progress: Int)

    fun seekTo(position: Int)

    /** Stops playback; the track stays set. */
    fun stopPlayback()

    fun setMuted(muted: Boolean)

    /** Whether the track starts again when it ends. */
    fun setLooping(enabled: Boolean)

    fun getIsPlaying(): StateFlow<Boolean>

    /** True while the track is being loaded or buffered. */
    fun getIsLoading(): StateFlow<Boolean>

    fun getIsBuffering(): StateFlow<Boolean>

    /** Whether the track plays slowly (at [AudioPlayerViewModelImpl.SLOW_SPEED]). */
    fun setSlowMode(slow: Boolean)

    fun isSlowModeEnabled(): StateFlow<Boolean>

    /** Seeks to [progress] on the 0..1000 scale of the track. */
    fun seekAudioTo(progress: Int)

    /** While off, audio loaded to play at once does not start (as while the learner is recorded). */
    fun setAutoPlay(isAutoPlay: Boolean)

    /** True while the player holds a track. */
    fun isAudioLoaded(): StateFlow<Boolean>

    /** The track has played to its end. */
    fun onAudioFinished()

    /** Loads [audio] to play slowly, and plays it if [autoPlay]. */
    fun playAudioSlow(audio: Audio, autoPlay: Boolean)
}
