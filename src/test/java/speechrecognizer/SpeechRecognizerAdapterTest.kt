/*
 * Tests the speech recognizer adapter built by SpeechModule in the mode that uses both engines. It
 * records every state the adapter emits. The main looper is idled after each step so that posted
 * callbacks run before the next one. Three starts are made: Android reports no match, so the
 * second start goes to the other engine, which fails with a network error. The third start is back
 * on Android, which delivers the result. The final assertion checks the six states in that order.
 */
package speechrecognizer

import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import com.belriria.student.di.SpeechModule
import com.belriria.student.feature.speech_recognition.SrMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import settings.SharedPreferencesAppSettingsRepository
import tracking.LogAnalytics
import vibration.AndroidVibrator

@RunWith(RobolectricTestRunner::class)
class SpeechRecognizerAdapterTest {

    @Test
    fun speechThatMatchesNothingIsListenedToByTheOpenAiEngineNextAndItsFailureGoesBackToAndroid() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = SpeechModule().speechRecognizerAdapter(
            app, SharedPreferencesAppSettingsRepository(app), LogAnalytics(), AndroidVibrator(app))
        val states = mutableListOf<SpeechRecognizerState>()
        // Unconfined starts collecting at once, on the emitting thread, so each state is recorded
        // even if the next one replaces it quickly.
        CoroutineScope(Dispatchers.Unconfined).launch { adapter.state.collect { states += it } }
        fun idle() = shadowOf(Looper.getMainLooper()).idle()
        adapter.setSrMode(SrMode.USE_BOTH_ENGINES)

        adapter.start(StartParams("fr", "bonjour"))
        idle()
        // Robolectric keeps the last SpeechRecognizer created; its shadow receives the error now
        // and the results after the third start.
        val androidRecognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // The expected phrase travels to the Android recognizer as the EXPECTED_EXPRESSION intent
        // extra.
        assertEquals("bonjour", androidRecognizer.lastRecognizerIntent.getStringExtra("EXPECTED_EXPRESSION"))
        // A no-match error from Android becomes an Error state carrying the same code.
        androidRecognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        idle()
        // The OpenAI service can't be reached here: its stand-in answers with a network error.
        adapter.start(StartParams("fr", "bonjour"))
        idle()
        // The third start, after the network failure, uses the Android recognizer again.
        adapter.start(StartParams("fr", "bonjour"))
        idle()
        androidRecognizer.triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("bonjour"))
        })
        idle()

        // Each start emits Recording first, then its outcome: no match, network error, then the
        // recognized text.
        assertEquals(
            listOf(
                SpeechRecognizerState.Recording, SpeechRecognizerState.Error(SpeechRecognizer.ERROR_NO_MATCH),
                SpeechRecognizerState.Recording, SpeechRecognizerState.Error(SpeechRecognizer.ERROR_NETWORK),
                SpeechRecognizerState.Recording, SpeechRecognizerState.Result("bonjour"),
            ),
            states,
        )
    }
}
