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
        override fun setCursorPosition(position: Int) = Unit
        override fun setInteractionState(state: InputState) = Unit
        override fun setKeyboardState(keyboardState: KeyboardState) = Unit
        override fun clearInput() = Unit
        override fun onClearClicked() = Unit
        override fun toggleSpecialCharactersUpperCase() = Unit
        override fun onSubmitButtonClicked() = Unit
    }

    private class Owner : LifecycleOwner {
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
        assertEquals("Type your answer", binding.inputEditText.hint.toString())
        assertEquals(View.GONE, binding.frameLayout.visibility)

        binding.inputEditText.setText("bonjour")
        shadowOf(Looper.getMainLooper()).idle()
        binding.executePendingBindings()

        assertEquals("bonjo", binding.inputEditText.text.toString())
        assertEquals("bonjo", input.userInputText.value)
        assertEquals(View.VISIBLE, binding.frameLayout.visibility)
    }
}
