/*
 * Checks that, while the slow-playback setting is on, the strategy plays every second consecutive
 * play of the same track at the slow speed, and that it plays everything at normal speed once the
 * setting is off.
 */
package app.audioplayer

import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.testing.await
import crashlytics.LogCrashlyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import user.UserRepositoryImpl
import usersettings.SharedPreferencesUserSettingsRepository
import usersettings.UserSettingKey
import vibration.AndroidVibrator

@RunWith(RobolectricTestRunner::class)
class SlowAudioPlaybackStrategyTest {
    /** The audio device: here it only notes each track played with its speed. */
    private class RecordingPlayer : AudioPlayer {
        /**
         * Each entry pairs a track's url with the speed that was in force when it was played.
         */
        val plays = mutableListOf<Pair<String, Float>>()
        /**
         * Starts at the normal speed of 1 and changes only through setPlaybackSpeed, so each play
         * records the speed set last.
         */
        private var speed = 1f
        /**
         * Never changes, because this player reports no progress.
         */
        override val state = MutableStateFlow(PlayerState())
        override fun play(audio: Audio, playWhenReady: Boolean) { plays += audio.url to speed }
        override fun pause() {}
        override fun stop() {}
        override fun seekTo(position: Int) {}
        override fun setMuted(muted: Boolean) {}
        override fun setLooping(enabled: Boolean) {}
        override fun setPlaybackSpeed(speed: Float) { this.speed = speed }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val settings = SharedPreferencesUserSettingsRepository(app)
    private val player = RecordingPlayer()
    /**
     * The Unconfined dispatcher starts the strategy's coroutines on the calling thread right away,
     * so they run before the first play.
     */
    private val strategy = SlowAudioPlaybackStrategyImpl(settings).also {
        val users = UserRepositoryImpl(DatabaseModule().run { userDao(database(app)) }, StandInServer())
        it.attach(CoroutineScope(Dispatchers.Unconfined), AudioPlayerViewModelImpl(LogCrashlyticsLogger(), users, player, AndroidVibrator(app)))
    }

    @Test
    fun theSameAudioPlayedAgainPlaysSlowlyWhileTheSettingIsOn() {
        val hello = Audio("hello.mp3")
        repeat(3) { strategy.play(hello) }
        strategy.play(Audio("bye.mp3"))
        // Traced: the first hello plays at 1, the repeat slows to SLOW_SPEED, the third play is
        // back at 1, and a different track plays at 1.
        assertEquals(listOf("hello.mp3" to 1f, "hello.mp3" to AudioPlayerViewModelImpl.SLOW_SPEED, "hello.mp3" to 1f, "bye.mp3" to 1f), player.plays)

        // single() collects the update, which emits once, so the preference has been written
        // before the next line runs.
        runBlocking { settings.update(mapOf(UserSettingKey.SLOW_AUDIO_PLAYBACK to false)).single() }
        // The strategy learns of the change through its own observation, so the test waits until
        // the strategy reports the setting as off.
        await { strategy.slowPlaybackEnabled.value.takeIf { !it } }
        // Clears the earlier plays so the next assertion sees only the new ones.
        player.plays.clear()
        repeat(2) { strategy.play(hello) }
        // With the setting off, the repeat of the same track also plays at 1.
        assertEquals(listOf("hello.mp3" to 1f, "hello.mp3" to 1f), player.plays)
    }
}
