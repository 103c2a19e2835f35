/*
 * Drives a fill-in-the-blanks exercise screen. Each non-null exercise is turned into a shared gap
 * model, and the solving text, active gap, selected answers and check-button state are read from
 * that model as state flows. Typed input is trimmed and submitted into the model through the
 * delegated input view model, and closing the keyboard clears the active gap. When the number of
 * selected answers equals the gap count, an Evaluate action is sent. Evaluation results are stored
 * and, on success, fed back to the model as per-option correctness with a vibration.
 */
package blanks

import androidx.lifecycle.viewModelScope
import answer.GapAnswer
import app.audioplayer.AudioPlayerViewModel
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.BlanksExercise
import exercise.BaseExerciseViewModelImpl
import repository.ExerciseRepository
import result.ExerciseResult
import dalsalix.DalsaLixModelFactory
import learning.exercise.dalsalix.ExerciseWithGapsSolution
import keyboard.KeyboardState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import crashlytics.CrashlyticsLogger
import exercise.GapsEvaluation
import settings.AppSettingsRepository
import user.UserRepository
import app.userinput.InputViewModel
import vibration.VibrationType
import vibration.Vibrator
import action.ActionChannelFactory
import kotlin.coroutines.CoroutineContext

class BlanksViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val dalsaLixModelFactory: DalsaLixModelFactory,
    exerciseRepository: ExerciseRepository,
    coroutineContext: CoroutineContext,
    audioPlayerViewModel: AudioPlayerViewModel,
    appSettingsRepository: AppSettingsRepository,
    private val userInputViewModel: InputViewModel,
    private val vibrator: Vibrator
) : BaseExerciseViewModelImpl<BlanksExercise, GapsEvaluation>(
    crashlytics, userRepository, exerciseRepository, coroutineContext
), BlanksViewModel, AudioPlayerViewModel by audioPlayerViewModel, InputViewModel by userInputViewModel {

    /**
     * With eager sharing and a replay of 1, later calls to model.first() get the current model at
     * once. A new exercise replaces the model, and every flatMapLatest flow below switches to it.
     */
    private val model = exercise.filterNotNull()
        .map { dalsaLixModelFactory.create(viewModelScope, it.sourceText,false) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    override val solvingFieldText = model.flatMapLatest { it.solvingFieldText }
        .stateIn(viewModelScope, sharingStarted, null)
    override val activeGapIndex = model
        .flatMapLatest { it.activeGapIndex }
        .stateIn(viewModelScope, sharingStarted, null)
    override val actions = ActionChannelFactory.create<BlanksAction>(this)
    /**
     * The button shows only while no gap is active and the latest evaluation is not a success. For
     * example, a null gap with a Loading result gives true, while gap 2 active gives false.
     */
    override val showCheckButton = activeGapIndex.combine(evaluation) { gapIndex, evaluation ->
        gapIndex == null && evaluation !is ExerciseResult.Success
    }.stateIn(viewModelScope, sharingStarted, false)

    private val selectedAnswerByGapIndex = model
        .flatMapLatest { it.selectedAnswerByGapIndex }
        .stateIn(viewModelScope, sharingStarted, emptyMap())

    // True once every gap has an answer selected
    private val filled = combine(model.map { it.gapsCount },
        selectedAnswerByGapIndex.map { it.size },
    ) { gapsCount, answersCount -> answersCount == gapsCount }

    /**
     * Emits the current exercise id only while all gaps are filled, and null otherwise.
     */
    override val exerciseIdIfFilled = filled
        .map { filled ->
            exercise.first()?.id?.takeIf { filled }
        }
        .stateIn(viewModelScope, sharingStarted, null)

    init {
        // Ask for evaluation as soon as all gaps are filled
        viewModelScope.launch {
            // filled is not deduplicated, so each true emission sends another Evaluate. That
            // includes every change to the answer map while all gaps hold an answer.
            filled.filter { it }.collect { actions.send(BlanksAction.Evaluate) }
        }
        // Show the answer of the active gap in the input field
        viewModelScope.launch {
            // Reads the answer map's current value instead of combining with it, so the field
            // refreshes only when the active gap changes. A null gap or a gap with no answer
            // yields an empty string.
            activeGapIndex
                .map { gapIndex -> gapIndex?.let { selectedAnswerByGapIndex.value[it]?.text }.orEmpty() }
                .collect { text -> userInputText.value = text }
        }
    }

    override fun setKeyboardState(keyboardState: KeyboardState) {
        viewModelScope.launch {
            userInputViewModel.setKeyboardState(keyboardState)
            // Only CLOSED clears the model's active gap, and only after the input model has
            // received the new state.
            if (keyboardState == KeyboardState.CLOSED) {
                model.first().clearActiveGap()
            }
        }
    }

    override fun onEvaluationRequested() {
        viewModelScope.launch(coroutineContext) {
            // If the lesson id, the exercise or the answers change, a new request is built.
            // Identical consecutive requests are dropped. flatMapLatest cancels an evaluation that
            // is still running once a newer request arrives. Loading is emitted before the first
            // result.
            handleErrors(
                combine(
                    lessonId.filterNotNull(),
                    exercise.filterNotNull(),
                    selectedAnswerByGapIndex
                ) { lessonId, exercise, answers ->
                    ExerciseWithGapsSolution(lessonId, exercise.id, exercise.sessionId, answers)
                }
                    .distinctUntilChanged()
                    .flatMapLatest { request -> exerciseRepository.evaluate(request) }
                    .map<GapsEvaluation, ExerciseResult<GapsEvaluation>> { ExerciseResult.Success(it) }
                    .onStart { emit(ExerciseResult.Loading(0)) }
            ).collect { result ->
                emitState(result)
            }
        }
    }

    private suspend fun emitState(result: ExerciseResult<GapsEvaluation>) {
        // Every result is stored, including Loading. On success the options map to id-to-correct
        // pairs, e.g. options 7 (correct) and 9 (wrong) give {7: true, 9: false}.
        mutableEvaluation.value = result
        if (result is ExerciseResult.Success) {
            model.first().setResults(result.data.answerOptions.associate { it.id to it.correct })
            vibrator.vibrate(if (result.data.isCorrect) VibrationType.SUCCESS else VibrationType.ERROR)
        }
    }

    override fun onSubmitButtonClicked() {
        viewModelScope.launch {
            // Blank or whitespace-only input is ignored. Otherwise the text is trimmed, so "  cat
            // " becomes "cat".
            val answer = userInputText.first()?.trim()?.takeIf { it.isNotEmpty() } ?: return@launch
            val choice = GapAnswer(answer, -1L, false)
            // Input is cleared only after the model has taken the answer.
            model.first().onAnswerSelected(choice)
            userInputViewModel.clearInput()
        }
    }

    override fun onExerciseChanged(exercise: BlanksExercise) {
        super.onExerciseChanged(exercise)
        // Runs after the base handling, so the input field is set to the new exercise's target
        // language.
        userInputViewModel.setArguments(exercise.targetLanguage, false, null)
    }

    override suspend fun getAudio(): Audio {
        // Suspends until a non-null exercise is available.
        return exercise.filterNotNull().first().audio
    }
}
