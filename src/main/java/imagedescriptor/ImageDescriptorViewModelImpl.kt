/*
 * Backs an image-description exercise screen by turning the current exercise, its translated
 * expression, the chosen answer and the evaluation result into state flows the UI observes, and by
 * sending the chosen answer off for evaluation. Audio and expression behaviour come from injected
 * view models, and several audio calls are forwarded to differently named methods on the audio
 * view model. A private selection flow feeds the answer list, the filled-exercise id and the
 * evaluation request. Once mutableEvaluation holds any value, including the initial loading state,
 * further answer selections are ignored.
 */
package imagedescriptor

import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import answer.AnswerModel
import answerlist.AnswerColor
import answerlist.AnswerItem
import answerlist.resolveAnswerColor
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModel
import app.audioplayer.PlayerState
import app.audioplayer.SlowAudioPlaybackStrategy
import com.belriria.student.model.learning.exercise.Audio
import com.belriria.student.model.learning.exercise.ImageDescriptorExercise
import crashlytics.CrashlyticsLogger
import evaluation.AnswerSubmission
import evaluation.Evaluation
import exercise.BaseExerciseViewModelImpl
import expression.viewmodel.ExpressionViewModel
import flashcard.FlashCardModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import learning.ExerciseType
import result.ExerciseResult
import repository.ExerciseRepository
import request.EvaluationRequest
import settings.AppSettingsRepository
import user.UserRepository
import vibration.VibrationType
import vibration.Vibrator

/**
 * Members of AudioPlayerViewModel and ExpressionViewModel that are not overridden below go
 * straight to the injected instances through Kotlin delegation.
 */
class ImageDescriptorViewModelImpl<E : ImageDescriptorExercise>(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    exerciseRepository: ExerciseRepository,
    coroutineContext: CoroutineContext,
    private val audioPlayerViewModel: AudioPlayerViewModel,
    expressionViewModel: ExpressionViewModel,
    appSettingsRepository: AppSettingsRepository,
    private val slowAudioPlaybackStrategy: SlowAudioPlaybackStrategy,
    private val vibrator: Vibrator,
) : BaseExerciseViewModelImpl<E, Evaluation>(
    crashlytics,
    userRepository,
    exerciseRepository,
    coroutineContext,
), ImageDescriptorViewModel<E>, AudioPlayerViewModel by audioPlayerViewModel, ExpressionViewModel by expressionViewModel {

    /**
     * Built from a fixed false, so this player never shows a seekbar.
     */
    override val showSeekbarForPlayer: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()
    /**
     * Null until the first accepted selectAnswer call, which is the only place a non-null id is
     * written.
     */
    private val _selectedAnswerId = MutableStateFlow<Long?>(null)
    private val selectedAnswerId: StateFlow<Long?> = _selectedAnswerId.asStateFlow()
    private val flashCardModel: StateFlow<FlashCardModel?>
    /**
     * Stays null until a first answer is selected; after that it emits the exercise id, and later
     * selections re-emit the same id.
     */
    override val exerciseIdIfFilled: StateFlow<Long?>
    private val answers: StateFlow<List<AnswerItem>>
    private val title: StateFlow<String>

    override fun getFlashCardModel(): StateFlow<FlashCardModel?> = flashCardModel
    override fun getAnswers(): StateFlow<List<AnswerItem>> = answers
    fun getSelectedAnswerId(): StateFlow<Long?> = selectedAnswerId
    override fun getTitle(): StateFlow<String> = title

    /**
     * The property initializers above run before this block, so the selection flow already exists
     * when it is combined here.
     */
    init {
        val exercise = this.exercise.filterNotNull()
        val exerciseExpression = expressionViewModel.getExpression().filterNotNull()

        // Emits only once both an exercise and a non-null expression exist. For example,
        // WHAT_IS_ON_THE_PICTURE_TRANSLATE gives a transparent picture with details hidden, while
        // WHAT_IS_ON_THE_PICTURE gives a transparent picture with details shown.
        flashCardModel = combine(exercise, exerciseExpression) { ex, expression ->
            FlashCardModel(
                translatedExpression = expression,
                showTransparentPicture = ex.type == ExerciseType.WHAT_IS_ON_THE_PICTURE || ex.type == ExerciseType.WHAT_IS_ON_THE_PICTURE_TRANSLATE,
                playButtonVisible = false,
                isDetailsVisible = ex.type != ExerciseType.WHAT_IS_ON_THE_PICTURE_TRANSLATE,
            )
        }.stateIn(viewModelScope, sharingStarted, null)

        exerciseIdIfFilled = combine(exercise, selectedAnswerId.filterNotNull()) { ex, _ ->
            ex.id
        }.stateIn(viewModelScope, sharingStarted, null)

        // The whole list is rebuilt whenever the exercise, the selection or the evaluation
        // changes. Unlike exerciseIdIfFilled, a null selection passes through here, so answers
        // render before anything is chosen.
        answers = combine(exercise, selectedAnswerId, evaluation) { ex, selectedId, evaluationResult ->
            val potentialAnswers = ex.potentialAnswers
            val defaultColor = AnswerColor.DEFAULT_WHITE
            // A null evaluation result, or one without data, leaves resolveAnswerColor with no
            // evaluation to colour against.
            val evaluation = evaluationResult?.data
            // An exercise whose potentialAnswers is null yields an empty list rather than an
            // error.
            potentialAnswers?.map { potentialAnswer ->
                val potentialAnswerId = potentialAnswer.id
                val potentialAnswerText = potentialAnswer.text
                AnswerItem(
                    answerColorModel = resolveAnswerColor(
                        id = potentialAnswerId,
                        selectedAnswerId = selectedId,
                        evaluation = evaluation,
                        defaultColor = defaultColor,
                    ),
                    answerModel = AnswerModel(
                        text = potentialAnswerText,
                        id = potentialAnswerId,
                        isLoading = false,
                    )
                )
            } ?: emptyList()
        }.stateIn(viewModelScope, sharingStarted, emptyList())

        title = exercise
            .map { it.instructions }
            .stateIn(viewModelScope, sharingStarted, "")

        slowAudioPlaybackStrategy.attach(viewModelScope, audioPlayerViewModel)

        // Each new exercise pushes its expression into the expression view model.
        // Replace-translation is switched on only for the translate type, and nothing here
        // switches it off for a later exercise.
        viewModelScope.launch {
            exercise.collect { current ->
                expressionViewModel.setExpression(current.expression)
                if (current.type == ExerciseType.WHAT_IS_ON_THE_PICTURE_TRANSLATE) {
                    expressionViewModel.enableReplaceTranslation()
                }
            }
        }
    }

    override fun selectAnswer(id: Long) {
        // Answers can be changed only until the exercise has been evaluated
        val evaluation = mutableEvaluation.value
        if (evaluation == null) {
            _selectedAnswerId.value = id
            // The haptic click fires only when the selection was actually accepted.
            vibrator.vibrate(VibrationType.CLICK)
        }
    }

    /**
     * Only the mute state is set, not a level: 0 mutes, while any other value such as 5 unmutes.
     */
    override fun setVolume(volume: Int) = audioPlayerViewModel.setMuted(volume == 0)

    /**
     * Suspends until a non-null exercise arrives, then returns that exercise's audio, which may
     * itself be null.
     */
    override suspend fun fetchAudio(): Audio? = exercise.filterNotNull().map { it.audio }.first()

    override fun stop() = audioPlayerViewModel.stopPlayback()

    override fun pause() = audioPlayerViewModel.pause()

    override fun setSlowMode(slow: Boolean) = audioPlayerViewModel.setSlowMode(slow)

    override fun isSlowModeEnabled() = audioPlayerViewModel.isSlowModeEnabled()

    override val playerState: StateFlow<PlayerState> get() = audioPlayerViewModel.playerState

    override fun release() = audioPlayerViewModel.releaseAudio()

    override fun setAudioPlayer(player: AudioPlayer) = audioPlayerViewModel.attachAudioPlayer(player)

    override fun setAudio(audio: Audio) = audioPlayerViewModel.setAudio(audio)

    override fun setLooping(looping: Boolean) = audioPlayerViewModel.setLooping(looping)

    override fun isPlaying(): StateFlow<Boolean> = audioPlayerViewModel.getIsPlaying()

    override fun playAudio(audio: Audio, tryAgain: Boolean) = audioPlayerViewModel.loadAudio(audio, tryAgain)

    /**
     * The request is built only once a lesson id, an exercise and a selection are all non-null.
     * distinctUntilChanged stops an identical request from being sent twice, and flatMapLatest
     * drops an older evaluate call when a newer request appears. Loading(0) is emitted first, so
     * mutableEvaluation becomes non-null before any result arrives, which locks selectAnswer.
     */
    override fun onEvaluationRequested() {
        viewModelScope.launch(coroutineContext) {
            val request = handleErrors(
                combine(
                    lessonId.filterNotNull(),
                    exercise.filterNotNull(),
                    getSelectedAnswerId().filterNotNull()
                ) { lessonId, ex, selectedId ->
                    EvaluationRequest(
                        lessonId = lessonId,
                        exerciseId = ex.id,
                        sessionId = ex.sessionId,
                        answers = listOf(AnswerSubmission(timeSpent = -1, id = selectedId))
                    )
                }
                    .distinctUntilChanged().flatMapLatest(exerciseRepository::evaluate)
                    .map<Evaluation, ExerciseResult<Evaluation>> { ExerciseResult.Success(it) }
                    .onStart { emit(ExerciseResult.Loading(0)) }
            )
            // Each result replaces the stored evaluation. A success or error vibration fires only
            // for results that carry data, chosen by isCorrect.
            request.collect { result ->
                mutableEvaluation.value = result
                result.data?.also { evaluation ->
                    vibrator.vibrate(if (evaluation.isCorrect) VibrationType.SUCCESS else VibrationType.ERROR)
                }
            }
        }
    }

    /**
     * If the exercise has no audio, nothing is played.
     */
    override fun onPlaybackButtonClicked() {
        viewModelScope.launch {
            fetchAudio()?.also(slowAudioPlaybackStrategy::play)
        }
    }
}
