/*
 * Checks the user input bar layout against two view models. The first test binds a hand-written
 * InputViewModel whose flows hold fixed values, and checks that typing is cut at the character
 * limit and written back to the view model. The second binds the view model that the speech module
 * builds with a real speech recognizer adapter. It follows the French special characters,
 * dictation into the text at the cursor, and the send button's states. Both tests need a resumed
 * lifecycle owner so the binding collects the flows.
 */
package app.userinput

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.binding.UserInputViewBinding
import com.belriria.student.R
import android.os.Bundle
import android.speech.SpeechRecognizer
import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.di.SpeechModule
import com.belriria.student.model.core.LanguageRes
import com.belriria.student.model.core.TargetLanguage
import crashlytics.LogCrashlyticsLogger
import org.robolectric.shadows.ShadowSpeechRecognizer
import settings.SharedPreferencesAppSettingsRepository
import speechrecognizer.StartParams
import tracking.LogAnalytics
import user.UserRepositoryImpl
import vibration.AndroidVibrator
import elviren.viewmodel.GapOption
import keyboard.KeyboardState
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserInputBarTest {

    /** The input bar's state as a host screen hands it over, with a limit of five characters. */
    private class Input : InputViewModel {
        override val userInputText = MutableStateFlow<String?>(null)
        override val cursorVisible = MutableStateFlow(true)
        override val interactionStateFlow = MutableStateFlow(InputState.ENABLED)
        override val srButtonStateFlow = MutableStateFlow(SpeakingButtonState.SR_IDLE)
        override val sendButtonStateFlow = MutableStateFlow(SpeakingButtonState.SUBMIT_DISABLED)
        override val inputHintTypeFlow = MutableStateFlow<HintType?>(HintType.TYPE_ANSWER)
        override val characterLimitFlow = MutableStateFlow<Int?>(5)
        override val keyboardStateFlow = MutableStateFlow(KeyboardState.CLOSED)
        override val shouldShowSpecialCharactersFlow = MutableStateFlow(false)
        override val specialCharactersAreUpperCaseFlow = MutableStateFlow(false)
        override val specialCharactersFlow = MutableStateFlow(emptyList<GapOption>())
        /**
         * Throws on any read, so the first test passes only while nothing the binding does reaches
         * the speech recognizer adapter.
         */
        override val speechRecognizerAdapterInstance get() = throw UnsupportedOperationException()
        /**
         * Every action is a no-op, so a flow changes only when the test or the binding sets its
         * value.
         */
        override fun setCursorPosition(position: Int) = Unit
        override fun setInteractionState(state: InputState) = Unit
        override fun setKeyboardState(keyboardState: KeyboardState) = Unit
        override fun clearInput() = Unit
        override fun onClearClicked() = Unit
        override fun toggleSpecialCharactersUpperCase() = Unit
        override fun onSubmitButtonClicked() = Unit
        override fun setArguments(targetLanguage: TargetLanguage, isSrEnabled: Boolean, characterLimit: Int?) = Unit
    }

    private class Owner : LifecycleOwner {
        /**
         * Data binding collects flows only while its owner is at least started. The registry is
         * moved to RESUMED at once and never moved on.
         */
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Test
    fun typingStopsAtTheCharacterLimitAndTheTypedTextReachesTheViewModel() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = DataBindingUtil.inflate<UserInputViewBinding>(
            LayoutInflater.from(context), R.layout.user_input_view, null, false)
        val input = Input()
        binding.lifecycleOwner = Owner()
        binding.setViewModel(input)
        binding.executePendingBindings()
        // The hint text follows the TYPE_ANSWER hint type, and frameLayout stays hidden while
        // userInputText is null.
        assertEquals("Type your answer", binding.inputEditText.hint.toString())
        assertEquals(View.GONE, binding.frameLayout.visibility)

        // Seven letters go in and the limit of five in characterLimitFlow keeps the first five,
        // bonjo. The two-way binding writes the cut text into userInputText, which then shows
        // frameLayout.
        binding.inputEditText.setText("bonjour")
        // Idling runs the text-change work posted to the main thread before the bindings flush.
        shadowOf(Looper.getMainLooper()).idle()
        binding.executePendingBindings()

        assertEquals("bonjo", binding.inputEditText.text.toString())
        assertEquals("bonjo", input.userInputText.value)
        assertEquals(View.VISIBLE, binding.frameLayout.visibility)
    }

    @Test
    fun aDictatedAnswerGoesInAtTheCursorAndTheBarOffersTheLanguagesLetters() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val app = RuntimeEnvironment.getApplication()
        val module = SpeechModule()
        val input = module.inputViewModel(
            LogCrashlyticsLogger(),
            UserRepositoryImpl(DatabaseModule().run { userDao(database(app)) }, StandInServer()),
            module.speechRecognizerAdapter(app, SharedPreferencesAppSettingsRepository(app), LogAnalytics(), AndroidVibrator(app)),
        )
        val binding = DataBindingUtil.inflate<UserInputViewBinding>(
            LayoutInflater.from(context), R.layout.user_input_view, null, false)
        binding.lifecycleOwner = Owner()
        binding.setViewModel(input)
        binding.executePendingBindings()
        // Called after the first binding, so the already observed flows switch to French as the
        // target, with English listed, speech recognition on and no character limit.
        input.setArguments(TargetLanguage(LanguageRes.FR, listOf(LanguageRes.EN), true), true, null)
        fun settle() {
            shadowOf(Looper.getMainLooper()).idle()
            binding.executePendingBindings()
        }
        fun words(vararg words: String) = Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(*words))
        }

        // With the keyboard open, the bar shows iconView and offers French special characters, the
        // first being a lower-case à. In this state a tap on micButton is expected to switch them
        // to upper case.
        input.setKeyboardState(KeyboardState.OPEN)
        settle()
        assertEquals(View.VISIBLE, binding.iconView.visibility)
        assertEquals("à", input.specialCharactersFlow.value.first().text)
        binding.micButton.performClick()
        settle()
        assertEquals("À", input.specialCharactersFlow.value.first().text)

        binding.inputEditText.setText("Je le monde")
        // Cursor 3 sits just after the space following Je, so a dictated word is expected to go in
        // between Je and le.
        binding.inputEditText.setSelection(3)
        // Starts the real adapter directly; the hint is expected to change to the listening text
        // once recognition runs.
        input.speechRecognizerAdapterInstance.start(StartParams("fr"))
        settle()
        assertEquals("Listening…", binding.inputEditText.hint.toString())
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // The partial result salue goes in at the cursor: Je + salue + le monde, with spaces kept
        // on both sides. The send button stays disabled while only partial words are in.
        recognizer.triggerOnPartialResults(words("salue"))
        settle()
        assertEquals("Je salue le monde", binding.inputEditText.text.toString())
        assertEquals(SpeakingButtonState.SEND_DISABLED, input.sendButtonStateFlow.value)

        // The final words replace the partial one rather than adding to it. Joining salue and tout
        // with a space gives Je salue tout le monde, with no second salue, and the answer can now
        // be sent.
        recognizer.triggerOnResults(words("salue", "tout"))
        settle()
        assertEquals("Je salue tout le monde", binding.inputEditText.text.toString())
        assertEquals(SpeakingButtonState.SEND, input.sendButtonStateFlow.value)

        // Typing only, the answer can still be sent.
        input.setInteractionState(InputState.TYPING_ONLY)
        settle()
        assertEquals(SpeakingButtonState.SEND, input.sendButtonStateFlow.value)
        assertEquals(true, binding.submitView.isEnabled)
    }
}
