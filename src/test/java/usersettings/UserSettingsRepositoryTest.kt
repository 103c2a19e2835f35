/*
 * Checks that a saved setting can be read back, both from the same repository's flow and from a
 * new instance over the same context, and that a key never set yields the default the caller
 * passes.
 */
package usersettings

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserSettingsRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val repository = SharedPreferencesUserSettingsRepository(context)

    @Test
    fun aSavedSettingIsReadBackAndItsFlowEmitsTheChange() = runBlocking {
        val key = UserSettingKey.CHATBOT_TUTORIAL_FINISHED
        // With the Unconfined dispatcher, collection starts right away and takes the initial false
        // before the update runs; take(2) ends the collection after the change arrives.
        val emitted = async(Dispatchers.Unconfined) { repository.getSetting(key, false).take(2).toList() }

        // collect() drives the update flow to completion.
        repository.update(mapOf(key to true)).collect()

        assertEquals(listOf(false, true), withTimeout(5_000) { emitted.await() })
        // A new instance reads true, so the value was written to shared preferences and was not
        // only held by the first instance.
        assertTrue(SharedPreferencesUserSettingsRepository(context).getSetting(key, false).first())
    }

    @Test
    fun anUnsetKeyGivesTheCallersDefault() = runBlocking {
        // A default of true is used so the result can be told apart from the false an unset
        // boolean could give.
        assertTrue(repository.getSetting(UserSettingKey.SLOW_AUDIO_PLAYBACK, defaultValue = true).first())
    }
}
