/*
 * Publishes the state of one swappable AudioPlayer to the UI and forwards UI commands to it. The
 * init coroutine waits for isAudioPlayerSet to become true, then follows whichever player is
 * currently attached. It republishes that player's state as playerState while the state's audio
 * equals audioItem, and an empty PlayerState otherwise. isPlaying, isLoading and isAudioLoaded are
 * derived from playerState. A user seek is bracketed by setUserInputInProgress(true) and (false):
 * the first pauses and records the prior playback state, and the second seeks to the 0..1000
 * progress and resumes only if the track had been playing.
 */
package app.audioplayer

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.belriria.student.model.learning.exercise.Audio
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import playback.PlaybackState
import user.UserRepository
import vibration.VibrationType
import vibration.Vibrator

class AudioPlayerViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    audioPlayer: AudioPlayer,
    private val vibrator: Vibrator,
) : BaseViewModel(crashlytics, userRepository), AudioPlayerViewModel {

    /**
     * True between the start and end of a user seek, as set by setUserInputInProgress.
     */
    private var _isUserInputInProgress = MutableStateFlow(false)
    override val isUserInputInProgress: StateFlow<Boolean> = _isUserInputInProgress.asStateFlow()

    // Seek position on a 0..1000 scale of the track duration
    private var _userSeekProgress = MutableStateFlow(0)
    private val userSeekProgress: StateFlow<Int> = _userSeekProgress.asStateFlow()

    private val _audioItem = MutableStateFlow<Audio?>(null)
    val audioItem: StateFlow<Audio?> = _audioItem.asStateFlow()

    /**
     * Playback state captured when user input starts; when input ends, it decides whether playback
     * resumes.
     */
    private var _playbackStateBeforeSeekingProgress = MutableStateFlow<PlaybackState?>(null)
    private val playbackStateBeforeSeekingProgress: StateFlow<PlaybackState?> =
        _playbackStateBeforeSeekingProgress.asStateFlow()

    /**
     * Gates the state subscription in init. attachAudioPlayer and onAudioPlayerReady set it to
     * true, and this class never sets it back to false.
     */
    private val isAudioPlayerSet = MutableStateFlow(false)

    /**
     * Holds the current player, so the init pipeline switches to a newly attached one and the
     * getter below sends every command to the latest player.
     */
    private val attachedAudioPlayer = MutableStateFlow(audioPlayer)

    private val audioPlayer: AudioPlayer get() = attachedAudioPlayer.value

    private val _playerState = MutableStateFlow(PlayerState())
    override val playerState: StateFlow<PlayerState> = _playerState.asStateFlow()

    /**
     * A constant true that never changes.
     */
    override val showSeekbarForPlayer: StateFlow<Boolean> = MutableStateFlow(true).asStateFlow()

    private val _isPlaybackButtonEnabled = MutableStateFlow(true)
    override val isPlaybackButtonEnabled: StateFlow<Boolean> = _isPlaybackButtonEnabled.asStateFlow()

    init {
        viewModelScope.launch {
            // Once the flag first turns true, the attached player's state flow is subscribed, and
            // a player attached later replaces it.
            isAudioPlayerSet.filter { it }.distinctUntilChanged().flatMapLatest { attachedAudioPlayer }.flatMapLatest { audioPlayer ->
                // Only expose the player's state while it belongs to the current audio item
                combine(audioPlayer.state, audioItem, isAudioPlayerSet) { state, audio, isSet ->
                    if (state.audio == audio && isSet) state else PlayerState()
                }
            }.collectLatest { state ->
                _playerState.value = state
            }
        }
    }

    override fun setUserSeekProgress(progress: Int) {
        _userSeekProgress.value = progress
    }

    /**
     * Clearing the item makes playerState fall back to an empty PlayerState until a matching item
     * is set.
     */
    override fun releaseAudio() {
        audioPlayer.stop()
        _audioItem.value = null
    }

    override fun pause() {
        audioPlayer.pause()
    }

    override fun attachAudioPlayer(audioPlayer: AudioPlayer) {
        attachedAudioPlayer.value = audioPlayer
        isAudioPlayerSet.value = true
    }

    override fun setPlaybackButtonEnabled(enabled: Boolean) {
        _isPlaybackButtonEnabled.value = enabled
    }

    override fun onAudioPlayerReady() {
        isAudioPlayerSet.value = true
    }

    override fun onPlaybackButtonClicked() {
        // Dispatches on the published state. Any state other than paused, idle or playing, such as
        // LOADING, is ignored and gives no vibration.
        when (playerState.value.playbackState) {
            PlaybackState.PAUSED, PlaybackState.IDLE -> {
                play()
                vibrator.vibrate(VibrationType.CLICK)
            }
            PlaybackState.PLAYING -> {
                audioPlayer.pause()
                vibrator.vibrate(VibrationType.CLICK)
            }
            else -> Unit
        }
    }

    override fun setUserInputInProgress(inProgress: Boolean) {
        _isUserInputInProgress.value = inProgress
        if (inProgress) {
            // Records the state before pausing, so the end of input can tell whether to resume.
            _playbackStateBeforeSeekingProgress.value = playerState.value.playbackState
            audioPlayer.pause()
            return
        }
        // Maps the 0..1000 progress onto the duration; for example, duration 60000 with progress
        // 250 gives 60000 * 250 / 1000 = 15000.
        val position = (playerState.value.duration.toFloat() * userSeekProgress.value / 1000f).toInt()
        audioPlayer.seekTo(position)
        // Resumes only if the track was PLAYING when input began, so a paused track stays paused
        // after the seek.
        if (_playbackStateBeforeSeekingProgress.value == PlaybackState.PLAYING) {
            play()
        }
    }

    override fun setAudio(audio: Audio) {
        // Stops the previous track before switching items, so it does not keep playing under the
        // new one.
        releaseAudio()
        _audioItem.value = audio
    }

    override fun loadAudio(audio: Audio, autoPlay: Boolean) {
        setAudio(audio)
        // Playback starts only when both the caller's flag and the view model's auto-play setting
        // are true; the setting starts as true.
        if (autoPlay && isAutoPlay.value) {
            play()
        }
    }

    override fun play() {
        // With no audio item set, this does nothing.
        val audio = audioItem.value
        if (audio != null) {
            audioPlayer.play(audio, true)
        }
    }

    override fun seekTo(position: Int) {
        audioPlayer.seekTo(position)
    }

    override fun stopPlayback() {
        audioPlayer.stop()
    }

    override fun setMuted(muted: Boolean) {
        audioPlayer.setMuted(muted)
    }

    override fun setLooping(enabled: Boolean) {
        audioPlayer.setLooping(enabled)
    }

    override fun getIsPlaying(): StateFlow<Boolean> = isPlaying

    override fun getIsLoading(): StateFlow<Boolean> = isLoading

    /**
     * Buffering reuses the loading flow, so both report the LOADING state.
     */
    override fun getIsBuffering(): StateFlow<Boolean> = isLoading

    private val slowMode = MutableStateFlow(false)

    override fun setSlowMode(slow: Boolean) {
        slowMode.value = slow
        audioPlayer.setPlaybackSpeed(if (slow) SLOW_SPEED else 1f)
    }

    override fun isSlowModeEnabled(): StateFlow<Boolean> = slowMode

    /**
     * True only while the published state is PLAYING, and false before any state arrives.
     */
    private val isPlaying = playerState.map { it.playbackState == PlaybackState.PLAYING }.stateIn(viewModelScope, sharingStarted, false)

    private val isLoading = playerState.map { it.playbackState == PlaybackState.LOADING }.stateIn(viewModelScope, sharingStarted, false)

    private val isAutoPlay = MutableStateFlow(true)

    override fun setAutoPlay(isAutoPlay: Boolean) {
        this.isAutoPlay.value = isAutoPlay
    }

    /**
     * Multiplies in Long so that duration * progress cannot overflow Int; for example, duration
     * 90000 with progress 500 seeks to 45000.
     */
    override fun seekAudioTo(progress: Int) = seekTo((playerState.value.duration.toLong() * progress / 1000).toInt())

    /**
     * True once the published state carries audio, which happens only while the player's audio
     * matches audioItem.
     */
    private val isAudioLoaded = playerState.map { it.audio != null }.stateIn(viewModelScope, sharingStarted, false)

    override fun isAudioLoaded(): StateFlow<Boolean> = isAudioLoaded

    /** The next play starts the track from its beginning. */
    override fun onAudioFinished() = audioPlayer.seekTo(0)

    override fun playAudioSlow(audio: Audio, autoPlay: Boolean) {
        // Slow speed is applied before loading, so an auto-played track starts already slowed.
        setSlowMode(true)
        loadAudio(audio, autoPlay)
    }

    companion object {
        /** The speed of slow playback, against the normal 1. */
        const val SLOW_SPEED = 0.7f
    }
}
