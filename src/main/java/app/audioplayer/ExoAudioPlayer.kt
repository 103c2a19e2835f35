/*
 * Wraps one ExoPlayer and turns its condition into PlayerState values on a StateFlow. Every player
 * event, and each play or stop call, rebuilds the whole state in publishState. While playing,
 * publishState reposts itself, so the position keeps moving. The held audio is kept apart from the
 * player, so play can tell a new track from the loaded one. Pause, seek, mute, looping and speed
 * only change the player and are published when it reports an event.
 */
package app.audioplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.belriria.student.model.learning.exercise.Audio
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import playback.PlaybackState

/**
 * The audio player over media3's ExoPlayer. Used from the main thread, where it is built; while it
 * plays, its state tells the position reached every [POSITION_INTERVAL] milliseconds.
 */
class ExoAudioPlayer @Inject constructor(context: Context) : AudioPlayer {
    private val player = ExoPlayer.Builder(context).build()

    /**
     * The track last loaded, compared by equality in play and reported as the state's audio; null
     * after stop.
     */
    private var audio: Audio? = null

    private val _state = MutableStateFlow(PlayerState())
    override val state: StateFlow<PlayerState> = _state.asStateFlow()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * A single Runnable instance, so removeCallbacks in publishState can cancel the pending post
     * instead of letting position loops stack up.
     */
    private val publishPosition = Runnable { publishState() }

    init {
        player.addListener(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                publishState()
            }
        })
    }

    override fun play(audio: Audio, playWhenReady: Boolean) {
        // A new track, or one that was stopped or failed, is loaded anew; a finished one starts
        // again from the beginning.
        if (audio != this.audio || player.playbackState == Player.STATE_IDLE) {
            this.audio = audio
            player.setMediaItem(MediaItem.fromUri(audio.url))
            player.prepare()
        } else if (player.playbackState == Player.STATE_ENDED) {
            player.seekTo(0)
        }
        // Set on each call, so play with false on the loaded track pauses it.
        player.playWhenReady = playWhenReady
        publishState()
    }

    override fun pause() {
        player.pause()
    }

    override fun stop() {
        player.stop()
        player.clearMediaItems()
        audio = null
        publishState()
    }

    override fun seekTo(position: Int) {
        player.seekTo(position.toLong())
    }

    override fun setMuted(muted: Boolean) {
        player.volume = if (muted) 0f else 1f
    }

    override fun setLooping(enabled: Boolean) {
        player.repeatMode = if (enabled) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    override fun setPlaybackSpeed(speed: Float) {
        player.setPlaybackSpeed(speed)
    }

    private fun publishState() {
        val playbackState = when {
            player.isPlaying -> PlaybackState.PLAYING
            player.playbackState == Player.STATE_BUFFERING -> PlaybackState.LOADING
            player.playbackState == Player.STATE_READY -> PlaybackState.PAUSED
            // Stopped, failed or finished
            else -> PlaybackState.IDLE
        }
        // The length is TIME_UNSET until it is known, and it is then reported as 0.
        val duration = player.duration.takeIf { it != C.TIME_UNSET } ?: 0L
        _state.value = PlayerState(audio, playbackState, duration.toInt(), player.currentPosition.toInt())
        // Cancelling first keeps at most one update pending; after a pause, the event's publish
        // posts nothing, so the loop ends.
        handler.removeCallbacks(publishPosition)
        if (player.isPlaying) handler.postDelayed(publishPosition, POSITION_INTERVAL)
    }

    private companion object {
        const val POSITION_INTERVAL = 200L
    }
}
