/*
 * Binds a YouTube player view model to the player layout and follows one video from the view model
 * to the player view. A tap then starts the video and a stop call pauses it. An activity set up by
 * Robolectric serves as the lifecycle owner, so the binding observes the view model's observable
 * values.
 */
package app.binding

import android.os.Looper
import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.model.YouTubeVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import youtubeplayer.YouTubePlayerViewModelImpl

@RunWith(RobolectricTestRunner::class)
class YoutubePlayerViewBindingTest {
    @Test
    fun theViewModelsVideoReachesThePlayerATapPlaysItAndStopAllPausesIt() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val binding = DataBindingUtil.inflate<YoutubePlayerViewBinding>(
            LayoutInflater.from(activity), R.layout.youtube_player_view, null, false)
        binding.lifecycleOwner = activity
        val viewModel = YouTubePlayerViewModelImpl()
        binding.setViewModel(viewModel)
        viewModel.setYouTubeVideo(YouTubeVideo("dQw4w9WgXcQ"))
        val player = binding.youTubePlayerView
        // Runs the main-thread work that is posted first and then flushes the bindings, so a value
        // the view model changed reaches the player before the next assertion.
        fun settle() {
            shadowOf(Looper.getMainLooper()).idle()
            binding.executePendingBindings()
        }
        settle()
        // The player's text is expected to carry the video's id string exactly as given.
        assertEquals("dQw4w9WgXcQ", player.text.toString())
        assertFalse(player.isPlaying)

        player.performClick()
        settle()
        assertTrue(player.isPlaying)

        viewModel.stopAll()
        settle()
        assertFalse(player.isPlaying)
    }
}
