/*
 * Runs a gap-filling exercise screen on top of the base exercise view model. Each exercise it
 * emits becomes one DalsaLixModel, and the screen's text, instructions, answer options and filled
 * flag all come from that model's flows. Playback calls go straight to the YouTube and audio view
 * models passed in. A tapped option goes to the model through dalsaLixWithOption. Evaluation
 * gathers the lesson, the exercise and the chosen answers into one solution, publishes each
 * result, and on success hands each option's correctness back to the model and vibrates.
 */
package dalsalix

import androidx.lifecycle.viewModelScope
import app.audioplayer.AudioPlayerViewModel
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.BaseDalsaLixExercise
import com.belriria.student.model.learning.exercise.YouTubeDalsaLixExercise
import crashlytics.CrashlyticsLogger
import exercise.GapsEvaluation
import exercise.BaseExerciseViewModelImpl
import repository.ExerciseRepository
import learning.exercise.dalsalix.ExerciseWithGapsSolution
import learning.exercise.dalsalix.DalsaLixModel
import answer.GapAnswer
import elviren.viewmodel.GapOption
import gapoption.GapOptionState
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import result.ExerciseResult
import learning.ExerciseType
import settings.AppSettingsRepository
import user.UserRepository
import vibration.VibrationType
import vibration.Vibrator
import youtubeplayer.YouTubePlayerViewModel
import kotlin.coroutines.CoroutineContext

/**
 * Playback members of YouTubePlayerViewModel and AudioPlayerViewModel are delegated to the given
 * instances, while youTubePlayerViewModel is also kept as a field for direct calls.
 */
class DalsaLixViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    private val dalsaLixModelFactory: DalsaLixModelFactory,
    exerciseRepository: ExerciseRepository,
    coroutineContext: CoroutineContext,
    private val youTubePlayerViewModel: YouTubePlayerViewModel,
    audioPlayerViewModel: AudioPlayerViewModel,
    appSettingsRepository: AppSettingsRepository,
    private val vibrator: Vibrator
) : BaseExerciseViewModelImpl<BaseDalsaLixExercise, GapsEvaluation>(
    crashlytics,
    userRepository,
    exerciseRepository,
    coroutineContext,
), DalsaLixViewModel, YouTubePlayerViewModel by youTubePlayerViewModel,
    AudioPlayerViewModel by audioPlayerViewModel {

    // backing state
    private val model: SharedFlow<DalsaLixModel> = exercise
        .filterNotNull()
        .map { exercise ->
            dalsaLixModelFactory.create(viewModelScope, exercise.sourceText, isTappingEnabled = true)
        }
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    /**
     * Emits an empty string until the first non-null exercise arrives.
     */
    private val instructionText = exercise
        .filterNotNull()
        .map { it.instructions }
        .stateIn(viewModelScope, SharingStarted.Lazily, "")

    /**
     * flatMapLatest follows only the newest model, so flows from a model built for an earlier
     * exercise stop being read.
     */
    private val solvingFieldText: StateFlow<CharSequence?> = model
        .flatMapLatest { it.solvingFieldText }
        .stateIn(viewModelScope, sharingStarted, null)

    /**
     * Null until a model reports an active gap.
     */
    private val activeGapIndex: StateFlow<Long?> = model
        .flatMapLatest { it.activeGapIndex }
        .stateIn(viewModelScope, sharingStarted, null)

    /**
     * Holds the answer chosen for each gap, keyed by gap index. Its size is compared with the gap
     * count to tell whether the exercise is filled.
     */
    private val selectedAnswerByGapIndex: StateFlow<Map<Long, GapAnswer>> = model
        .flatMapLatest { it.selectedAnswerByGapIndex }
        .stateIn(viewModelScope, sharingStarted, emptyMap())

    /**
     * Rebuilds the options for the active gap whenever the exercise, the chosen answers or the
     * active gap change.
     */
    private val answerItems = combine(
        exercise.filterNotNull(),
        selectedAnswerByGapIndex,
        activeGapIndex,
    ) { exercise, choices, currentGapIndex ->
        // In shared exercises an option chosen for any gap is no longer offered
        val isShared =
            exercise.type == ExerciseType.FILL_THE_GAP_SHARED_READING  ||
                exercise.type == ExerciseType.FILL_THE_GAP_SHARED_GRAMMAR
        // When gapOptions has no entry for the active index, including when no gap is active, the
        // list is empty.
        exercise.gapOptions[currentGapIndex]?.map {
            // In a shared exercise, if option A was chosen for gap 1, it also counts as selected
            // while gap 2 is active. Otherwise only the answer chosen for the active gap counts.
            val isSelected = if (isShared) {
                choices.containsValue(it)
            } else {
                it == choices[currentGapIndex]
            }

            GapOption(
                state = if (isSelected) {
                    // Selected options are shown as placeholders, and dalsaLixWithOption ignores
                    // taps on them.
                    GapOptionState.PLACEHOLDER
                } else {
                    GapOptionState.DEFAULT
                },
                answer = it,
                key = it.id
            )
        } ?: listOf()
    }.stateIn(viewModelScope, sharingStarted, emptyList())


    /**
     * This compares counts only. With 3 gaps and 2 answers it emits null, and after the third
     * answer it emits the exercise id.
     */
    override val exerciseIdIfFilled: StateFlow<Long?> = combine(exercise.filterNotNull(), selectedAnswerByGapIndex) { exercise, choices ->
        if (choices.size == exercise.gapOptions.size) exercise.id else null
    }.stateIn(viewModelScope, sharingStarted, null)


    override fun observeText(): StateFlow<CharSequence?> = solvingFieldText

    override fun observeInstructions(): StateFlow<String> = instructionText

    override fun observeAnswerItems(): StateFlow<List<GapOption>> = answerItems

    override fun observeExerciseIdIfFilled(): StateFlow<Long?> = exerciseIdIfFilled

    /**
     * Suspends until an exercise is available.
     */
    override suspend fun getExerciseAudio(): Audio? = exercise.filterNotNull().first().audio

    /**
     * The base handling runs first, and only the YouTube variant with a non-null video loads it
     * into the player.
     */
    override fun onExerciseChanged(exercise: BaseDalsaLixExercise) {
        super.onExerciseChanged(exercise)
        (exercise as? YouTubeDalsaLixExercise)?.video?.let {
            youTubePlayerViewModel.setYouTubeVideo(it)
        }
    }

    /**
     * Stops all YouTube playback, then evaluates the answers as they stand. Because of take(1),
     * later selections do not start another evaluation. Loading(0) is emitted before the
     * repository answers.
     */
    override fun onEvaluationRequested() {
        viewModelScope.launch(coroutineContext) {
            youTubePlayerViewModel.stopAll()
            handleErrors(
                combine(
                    lessonId.filterNotNull(),
                    exercise.filterNotNull(),
                    selectedAnswerByGapIndex
                ) { lessonId, exercise, choices ->
                    ExerciseWithGapsSolution(lessonId, exercise.id, exercise.sessionId, choices)
                }
                    .take(1)
                    .flatMapLatest { exerciseRepository.evaluate(it) }
                    .map<GapsEvaluation, ExerciseResult<GapsEvaluation>> { ExerciseResult.Success(it) }
                    .onStart { emit(ExerciseResult.Loading(0)) }
            ).collect { result ->
                mutableEvaluation.value = result
                if (result is ExerciseResult.Success) {
                    // Builds a map from each option id to its correct flag, so the model can mark
                    // the answers.
                    model.first().setResults(result.data.answerOptions.associate { it.id to it.correct })
                    vibrator.vibrate(if (result.data.isCorrect) VibrationType.SUCCESS else VibrationType.ERROR)
                }
            }
        }
    }

    /**
     * Only DEFAULT options can be chosen, and a click vibration follows each accepted choice.
     */
    override fun dalsaLixWithOption(item: GapOption) {
        viewModelScope.launch {
            if (item.state != GapOptionState.DEFAULT) {
                return@launch
            }
            model.first().onAnswerSelected(item.answer)
            vibrator.vibrate(VibrationType.CLICK)
        }
    }
}
