/*
 * Turns a target language, a speech-recognition flag, keyboard and interaction state, and
 * speech-recognizer output into state flows for an answer input bar: special-character options,
 * button states, hint type and character limit. Nothing language-dependent emits until
 * setArguments stores an InputArguments value, since every flow built on arguments skips the
 * initial null. Two init collectors feed recognized speech into the shared TextInputState. They
 * split the text at the cursor when recording starts, insert partial or final text, and show the
 * cursor once recognition ends. Callers then read the flows and push keyboard and interaction
 * changes through the setters.
 */
package app.userinput

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.belriria.student.model.core.TargetLanguage
import crashlytics.CrashlyticsLogger
import answer.GapAnswer
import keyboard.KeyboardState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import speechrecognizer.SpeechRecognizerAdapter
import speechrecognizer.SpeechRecognizerState
import specialcharacters.SpecialCharactersProvider
import textinput.TextInputState
import textinput.TextInputStateHolder
import user.UserRepository
import elviren.viewmodel.GapOption
import elviren.viewmodel.GapOptionType
import java.util.Locale

/**
 * The typed text and the cursor live in textInserter, so clearing, cursor moves and speech
 * insertion all change that one shared state.
 */
class UserInputViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val specialCharactersProvider: SpecialCharactersProvider,
    private val speechRecognizerAdapter: SpeechRecognizerAdapter,
    private val textInserter: TextInputState,
) : BaseViewModel(crashlytics, userRepository), InputViewModel, TextInputStateHolder {

    /**
     * Holds null until setArguments runs, and each call replaces the whole value.
     */
    private val _arguments = MutableStateFlow<InputArguments?>(null)

    // Only emits once arguments have been set
    private val arguments = _arguments.filterNotNull()

    private val _specialCharactersAreUpperCase by lazy { MutableStateFlow(false) }
    private val specialCharactersAreUpperCase = _specialCharactersAreUpperCase.asStateFlow()

    /**
     * Starts eagerly with null, so specialCharacters stays an empty list until arguments arrive.
     */
    private val targetLanguage = arguments.map { it.targetLanguage }.stateIn(
        viewModelScope, SharingStarted.Eagerly, null
    )

    /**
     * The provider is looked up by the code of the target language's parent language, and any
     * toggle of the upper-case flag rebuilds the whole list.
     */
    private val specialCharacters = combine(
        targetLanguage.filterNotNull().map { it.parentLanguageRes.code },
        specialCharactersAreUpperCase,
    ) { language, upperCase ->
        buildSpecialCharacters(language, upperCase)
    }.stateIn(
        viewModelScope, sharingStarted, emptyList()
    )

    private val isSrEnabled = arguments
        .map { it.isSrEnabled }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Shared eagerly from construction, so the init collectors and the derived button and hint
     * flows all see one state, starting at Idle.
     */
    private val speechRecognizerState = speechRecognizerAdapter.state.stateIn(
        viewModelScope, SharingStarted.Eagerly, SpeechRecognizerState.Idle
    )

    private val partialResult = speechRecognizerAdapter.partialResult.stateIn(
        viewModelScope, SharingStarted.Eagerly, null
    )

    /**
     * True while recognition is Processing or Loading, so a record button can show a spinner in
     * both phases.
     */
    private val showRecordButtonLoading = speechRecognizerState.map {
        it is SpeechRecognizerState.Processing || it is SpeechRecognizerState.Loading
    }.stateIn(
        viewModelScope, sharingStarted, false
    )

    private val _keyboardState = MutableStateFlow(KeyboardState.CLOSED)
    private val keyboardState = _keyboardState.asStateFlow()

    private val _interactionState = MutableStateFlow(InputState.ENABLED)
    private val interactionState = _interactionState.asStateFlow()

    /**
     * An open keyboard alone is not enough: for a language whose provider returns no characters
     * this stays false.
     */
    private val shouldShowSpecialCharacters = combine(
        keyboardState,
        specialCharacters,
    ) { keyboardState, specialCharacters ->
        keyboardState != KeyboardState.CLOSED && specialCharacters.isNotEmpty()
    }.stateIn(
        viewModelScope, sharingStarted, false
    )

    private val srButtonState = combine(
        isSrEnabled,
        speechRecognizerState,
    ) { isSrEnabled, speechState ->
        when {
            // With speech recognition disabled, a Recording state falls through to SR_IDLE, while
            // Loading maps to SR_LOADING whatever the flag says.
            isSrEnabled && speechState is SpeechRecognizerState.Recording -> SpeakingButtonState.SR_STARTED
            speechState is SpeechRecognizerState.Loading -> SpeakingButtonState.SR_LOADING
            else -> SpeakingButtonState.SR_IDLE
        }
    }.stateIn(
        viewModelScope,
        sharingStarted,
        SpeakingButtonState.SUBMIT_DISABLED
    )

    private val sendButtonState = combine(
        isSrEnabled,
        speechRecognizerState,
        textInserter.userInputText,
        interactionState,
    ) { isSrEnabled, speechState, userInput, interactionState ->
        val isInputBlank = userInput.isNullOrBlank()

        when {
            // Recording or Processing wins over every text check, so even non-blank text in
            // TYPING_ONLY mode gives SEND_DISABLED here.
            isSrEnabled && (speechState == SpeechRecognizerState.Recording || speechState == SpeechRecognizerState.Processing) -> {
                SpeakingButtonState.SEND_DISABLED
            }

            !isSrEnabled && (speechState == SpeechRecognizerState.Recording || speechState == SpeechRecognizerState.Processing) -> {
                SpeakingButtonState.SUBMIT_DISABLED
            }

            // In TYPING_ONLY mode non-blank text enables sending. This must precede the SUBMIT
            // and SEND branches below.
            interactionState == InputState.TYPING_ONLY &&
                !isInputBlank -> SpeakingButtonState.SEND

            // Example: speech recognition off, Idle, text "abc" and ENABLED skip the TYPING_ONLY
            // branch and give SUBMIT, while blank text gives SUBMIT_DISABLED.
            !isSrEnabled && isInputBlank -> {
                SpeakingButtonState.SUBMIT_DISABLED
            }

            !isSrEnabled && !isInputBlank -> {
                SpeakingButtonState.SUBMIT
            }

            // With speech recognition on and blank text, control reaches the else branch, so the
            // result is SEND_DISABLED.
            isSrEnabled && !isInputBlank -> {
                SpeakingButtonState.SEND
            }

            else -> SpeakingButtonState.SEND_DISABLED
        }
    }
        .stateIn(
            viewModelScope,
            sharingStarted,
            SpeakingButtonState.SUBMIT_DISABLED
        )

    private val inputHintType = combine(
        isSrEnabled,
        speechRecognizerState,
        textInserter.userInputText,
        interactionState,
    ) { isSrEnabled, speechState, userInput, interactionState ->
        val isInputBlank = userInput.isNullOrBlank()
        when {
            // A Loading state shows the listening hint even when speech recognition is off.
            isSrEnabled && speechState is SpeechRecognizerState.Recording -> HintType.SR_LISTENING
            speechState is SpeechRecognizerState.Loading -> HintType.SR_LISTENING
            interactionState == InputState.TYPING_ONLY -> HintType.TYPE_ANSWER
            !isSrEnabled && isInputBlank -> HintType.TYPE_ANSWER
            // No hint while the input has text
            !isSrEnabled && !isInputBlank || isSrEnabled && !isInputBlank -> null
            // Only reached with speech recognition on, blank input and no Recording or Loading
            // state, because the lines above cover the other cases.
            interactionState == InputState.DISABLED -> HintType.SELECT_OPTION
            else -> HintType.TYPE_ANSWER
        }
    }
        .stateIn(
            viewModelScope,
            sharingStarted,
            HintType.TYPE_ANSWER
        )

    /**
     * Null when setArguments was given no limit.
     */
    private val characterLimit = arguments
        .map { it.characterLimit }
        .stateIn(viewModelScope, sharingStarted, null)

    init {
        // Writes recognized speech into the text input
        viewModelScope.launch {
            // collectLatest drops an insertion still in progress when a newer state or partial
            // result arrives. A Result state inserts its recognized text. Otherwise the latest
            // partial result is inserted, except while in Error or before any partial result
            // exists.
            speechRecognizerAdapterInstance.state.combine(partialResult) { speechState, partialResult ->
                Pair(speechState, partialResult)
            }.collectLatest { (speechState, partialResult) ->
                val isFinished = speechState is SpeechRecognizerState.Result
                if (isFinished) {
                    // The is-check above smart-casts speechState to Result, so its recognized
                    // value is read directly.
                    val result = speechState.value
                    textInserter.insertText(result)
                } else if (speechState !is SpeechRecognizerState.Error && partialResult != null && !isFinished) {
                    textInserter.insertText(partialResult)
                }
            }
        }

        viewModelScope.launch {
            // Reacts only when the state value changes, so a stretch of one Recording value splits
            // the text once.
            speechRecognizerState.collect { speechState ->
                when (speechState) {
                    is SpeechRecognizerState.Recording -> textInserter.splitTextAtCursor()

                    is SpeechRecognizerState.Result, is SpeechRecognizerState.Error -> {
                        // Text is split at the cursor when recording starts, before anything is
                        // inserted. Once recognition ends, finished or failed, the cursor shows.
                        textInserter.showCursor()
                    }

                    else -> Unit
                }
            }
        }
    }

    override val interactionStateFlow get() = interactionState
    override val srButtonStateFlow get() = srButtonState
    override val userInputText get() = textInserter.userInputText
    override val shouldShowSpecialCharactersFlow get() = shouldShowSpecialCharacters
    override val characterLimitFlow get() = characterLimit
    override val inputHintTypeFlow get() = inputHintType

    /**
     * This value feeds both sendButtonState and inputHintType.
     */
    override fun setInteractionState(state: InputState) {
        _interactionState.value = state
    }

    override val specialCharactersFlow get() = specialCharacters
    override val cursorVisible get() = textInserter.cursorVisible
    override val keyboardStateFlow get() = keyboardState
    override val specialCharactersAreUpperCaseFlow get() = specialCharactersAreUpperCase
    override val speechRecognizerAdapterInstance: SpeechRecognizerAdapter
        get() = speechRecognizerAdapter

    override fun setKeyboardState(keyboardState: KeyboardState) {
        _keyboardState.value = keyboardState
    }

    /**
     * Writes the shared text state directly, so sendButtonState and inputHintType recompute from
     * the blank text.
     */
    override fun clearInput() {
        userInputText.value = ""
    }

    override val sendButtonStateFlow get() = sendButtonState

    override fun setCursorPosition(position: Int) {
        textInserter.setCursorPosition(position)
    }

    override fun onClearClicked() {
        clearInput()
    }

    /**
     * What a submitted answer does is up to the screen hosting the bar, which overrides this.
     */
    override fun onSubmitButtonClicked() = Unit

    /**
     * Flips the flag atomically. The new value makes specialCharacters rebuild with the other
     * case.
     */
    override fun toggleSpecialCharactersUpperCase() {
        _specialCharactersAreUpperCase.update { !it }
    }

    override fun setArguments(
        targetLanguage: TargetLanguage,
        isSrEnabled: Boolean,
        characterLimit: Int?,
    ) {
        // A new value flows through targetLanguage, isSrEnabled and characterLimit, and from there
        // into the special characters, buttons and hints.
        this._arguments.value = InputArguments(
            targetLanguage = targetLanguage,
            isSrEnabled = isSrEnabled,
            characterLimit = characterLimit,
        )
    }

    private fun buildSpecialCharacters(
        language: String,
        upperCase: Boolean,
    ): List<GapOption> {
        // Each character's list index serves as both the answer id and the gap number, so the
        // options are numbered 0, 1, 2 in provider order.
        return specialCharactersProvider.getSpecialCharactersForLanguage(language)
            .mapIndexed { index, char ->
                val text = if (upperCase) {
                    // Upper case goes through uppercaseChar, which maps to a single character,
                    // while lower case uses a locale-independent String.lowercase.
                    char.uppercaseChar().toString()
                } else {
                    char.toString().lowercase(
                        Locale.ROOT
                    )
                }
                // Every option gets DEFAULT type, and its GapAnswer takes the case-adjusted text
                // with the flag set to false.
                GapOption(
                    type = GapOptionType.DEFAULT,
                    text = GapAnswer(text, index.toLong(), false),
                    gap = index.toLong(),
                )
            }
    }
}
