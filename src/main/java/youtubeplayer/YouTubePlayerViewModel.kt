package youtubeplayer

import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.model.YouTubeVideo
import kotlinx.coroutines.flow.StateFlow

/**
 * The exercise video player: the video it shows and whether it plays, for the player view
 * (youtube_player_view); the video exercises' view models delegate to it.
 */
interface YouTubePlayerViewModel {
    fun youTubeVideo(): StateFlow<YouTubeVideo?>

    fun isVideoPlaying(): StateFlow<Boolean>

    fun setYouTubeVideo(video: YouTubeVideo)

    /** Reported by the player view when the user plays or pauses the video. */
    fun setVideoPlaying(playing: Boolean)

    fun stopAll()
}
