package app.userinput

import com.belriria.student.model.core.TargetLanguage
import elviren.viewmodel.GapOption
import keyboard.KeyboardState
import kotlinx.coroutines.flow.StateFlow
import speechrecognizer.SpeechRecognizerAdapter
import textinput.TextInputStateHolder

/**
 * The answer input bar (user_input_view): the typed or dictated text with its cursor, the states
 * of its buttons, its hint and character limit, and the special-character row with its case
 * toggle. A screen that hosts the bar implements it by delegating to UserInputViewModelImpl.
 */
interface InputViewModel : TextInputStateHolder {
    val interactionStateFlow: StateFlow<InputState>
    val srButtonStateFlow: StateFlow<SpeakingButtonState>
    val sendButtonStateFlow: StateFlow<SpeakingButtonState>
    val inputHintTypeFlow: StateFlow<HintType?>
    val characterLimitFlow: StateFlow<Int?>
    val keyboardStateFlow: StateFlow<KeyboardState>
    val shouldShowSpecialCharactersFlow: StateFlow<Boolean>
    val specialCharactersAreUpperCaseFlow: StateFlow<Boolean>
    val specialCharactersFlow: StateFlow<List<GapOption>>
    val speechRecognizerAdapterInstance: SpeechRecognizerAdapter

    fun setInteractionState(state: InputState)
    fun setKeyboardState(keyboardState: KeyboardState)
    fun clearInput()
    fun onClearClicked()
    fun toggleSpecialCharactersUpperCase()
    fun onSubmitButtonClicked()
    fun setArguments(targetLanguage: TargetLanguage, isSrEnabled: Boolean, characterLimit: Int?)
}
