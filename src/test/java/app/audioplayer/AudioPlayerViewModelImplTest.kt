package app.audioplayer

import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.testing.await
import crashlytics.CrashlyticsLogger
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playback.PlaybackState
import user.UserRepositoryImpl
import vibration.VibrationType
import vibration.Vibrator

@RunWith(RobolectricTestRunner::class)
class AudioPlayerViewModelImplTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** Two seconds of a 16-bit mono 8 kHz tone. */
    private fun wavFile(): File {
        val samples = 16000
        val data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        data.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2)
        repeat(samples) { data.putShort((Math.sin(it * 0.3) * 8000).toInt().toShort()) }
        return folder.newFile("tone.wav").apply { writeBytes(data.array()) }
    }

    @Test
    fun theButtonTogglesPlaybackWithAClickAndASeekWhilePlayingResumesIt() {
        val context = RuntimeEnvironment.getApplication()
        val vibrations = mutableListOf<VibrationType>()
        val viewModel = AudioPlayerViewModelImpl(
            object : CrashlyticsLogger {
                override fun logException(throwable: Throwable) {}
                override fun log(message: String) {}
            },
            UserRepositoryImpl(DatabaseModule().run { userDao(database(context)) }, StandInServer()),
            ExoAudioPlayer(context),
            object : Vibrator {
                override fun vibrate(type: VibrationType) {
                    vibrations += type
                }
            },
        )
        // ExoPlayer loads on its own threads while the clock goes on.
        fun awaitState(expected: PlaybackState) = await { viewModel.playerState.value.takeIf { it.playbackState == expected } }
        viewModel.onAudioPlayerReady()
        // A screen's own player, attached after the ready callback, is the one that plays and is shown.
        viewModel.attachAudioPlayer(ExoAudioPlayer(context))
        viewModel.setAudio(Audio(wavFile().toURI().toString()))
        // On a busy machine the clock may run past the tone's end before the player is seen playing;
        // a looping tone never ends.
        viewModel.setLooping(true)

        viewModel.onPlaybackButtonClicked()
        awaitState(PlaybackState.PLAYING)
        assertEquals(2000, viewModel.playerState.value.duration)
        viewModel.onPlaybackButtonClicked()
        awaitState(PlaybackState.PAUSED)
        assertEquals(listOf(VibrationType.CLICK, VibrationType.CLICK), vibrations)

        viewModel.onPlaybackButtonClicked()
        awaitState(PlaybackState.PLAYING)
        // Dragging the seekbar pauses; letting go seeks and plays on.
        viewModel.setUserInputInProgress(true)
        awaitState(PlaybackState.PAUSED)
        viewModel.setUserSeekProgress(500)
        viewModel.setUserInputInProgress(false)
        awaitState(PlaybackState.PLAYING)
        assertEquals(3, vibrations.size)
    }
}
