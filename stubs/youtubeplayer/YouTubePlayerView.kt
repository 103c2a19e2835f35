// Stand-in for the YouTube player view (android-youtube-player's YouTubePlayerView), which plays
// through the YouTube IFrame API inside a WebView: Robolectric runs no script in its WebView and
// this machine reaches no YouTube, so that player never gets ready here. This view shows the id of
// the video it is given and keeps whether it plays as the binding drives it.
package youtubeplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.model.YouTubeVideo

class YouTubePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {

    var videoId: String? = null
        private set

    var isPlaying = false
        private set

    /** Cues the video paused at its start; null leaves the player empty. */
    fun cueVideo(video: YouTubeVideo?) {
        videoId = video?.videoId
        text = videoId
        isPlaying = false
    }

    fun play() {
        isPlaying = videoId != null
    }

    fun pause() {
        isPlaying = false
    }
}
