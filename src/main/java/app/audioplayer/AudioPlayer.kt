package app.audioplayer

import com.belriria.student.model.learning.exercise.Audio
import kotlinx.coroutines.flow.StateFlow
import playback.PlaybackState

/**
 * The track the player holds, where it is with it, the track's length in milliseconds (0 while
 * unknown) and the position reached in it.
 */
data class PlayerState(
    val audio: Audio? = null,
    val playbackState: PlaybackState = PlaybackState.IDLE,
    val duration: Int = 0,
    val position: Int = 0,
)

/**
 * Plays one audio track at a time.
 */
interface AudioPlayer {
    val state: StateFlow<PlayerState>

    /** Loads [audio] unless it is already loaded, then plays it if [playWhenReady]. */
    fun play(audio: Audio, playWhenReady: Boolean)

    fun pause()

    /** Stops playback and lets go of the track. */
    fun stop()

    /** Moves to [position] milliseconds into the track. */
    fun seekTo(position: Int)

    fun setMuted(muted: Boolean)

    /** Whether the track starts again when it ends. */
    fun setLooping(enabled: Boolean)

    /** Plays at [speed] times the normal speed. */
    fun setPlaybackSpeed(speed: Float)
}
