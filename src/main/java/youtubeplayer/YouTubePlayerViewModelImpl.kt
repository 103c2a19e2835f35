/*
 * Holds the current video and the playing flag as two state flows, which callers observe
 * read-only.
 */
package youtubeplayer

import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.model.YouTubeVideo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A new video comes paused; the user plays it from the player, and stopAll pauses it.
 */
class YouTubePlayerViewModelImpl : YouTubePlayerViewModel {

    /**
     * Null until the first video is set.
     */
    private val video = MutableStateFlow<YouTubeVideo?>(null)

    private val videoPlaying = MutableStateFlow(false)

    override fun youTubeVideo(): StateFlow<YouTubeVideo?> = video.asStateFlow()

    override fun isVideoPlaying(): StateFlow<Boolean> = videoPlaying.asStateFlow()

    override fun setYouTubeVideo(video: YouTubeVideo) {
        this.video.value = video
        // The flag is reset after the video is set, so for a moment an observer can see the new
        // video with the old flag.
        videoPlaying.value = false
    }

    override fun setVideoPlaying(playing: Boolean) {
        videoPlaying.value = playing
    }

    override fun stopAll() {
        // The current video stays set; only the playing flag is cleared.
        videoPlaying.value = false
    }
}
