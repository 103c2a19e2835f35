/*
 * Runs a single-choice exercise screen by keeping the chosen answer for each question and
 * combining those choices with the loaded exercise and the evaluation result. From these it builds
 * per-question UI models and reports the exercise id once every question has an answer. Evaluation
 * sends the choices to the repository, ordered as the questions are shown, and streams Loading,
 * success or error results into the shared evaluation state, vibrating on a verdict. Audio calls
 * are forwarded to the injected player view model, which also backs the player interface by
 * delegation.
 */
package app.singlechoice

import androidx.lifecycle.viewModelScope
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModel
import app.audioplayer.PlayerState
import exercise.BaseExerciseViewModelImpl
import crashlytics.CrashlyticsLogger
import evaluation.AnswerPair
import evaluation.SingleChoiceEvaluation
import repository.ExerciseRepository
import app.request.EvaluationRequest
import result.ExerciseResult
import settings.AppSettingsRepository
import user.UserRepository
import vibration.VibrationType
import vibration.Vibrator
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.MultipleChoiceListeningExercise
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.MultipleChoiceReadingExercise
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.SingleChoiceExercise
import com.belriria.student.model.learning.exercise.Audio
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import elviren.viewmodel.GapOption
import elviren.viewmodel.GapState

/**
 * Keeps only the player view model and vibrator as its own fields; the other dependencies go to
 * the base class, which supplies exercise, evaluation, lessonId and the shared sharing policy.
 */
class SingleChoiceViewModel(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    exerciseRepository: ExerciseRepository,
    coroutineContext: CoroutineContext,
    private val audioPlayerViewModel: AudioPlayerViewModel,
    appSettingsRepository: AppSettingsRepository,
    private val vibrator: Vibrator,
) : BaseExerciseViewModelImpl<SingleChoiceExercise, SingleChoiceEvaluation>(
    crashlytics, userRepository, exerciseRepository, coroutineContext
), SingleChoiceContract, AudioPlayerViewModel by audioPlayerViewModel {

    /**
     * Maps question id to answer id, so each question holds at most one answer and a new choice
     * replaces the old one.
     */
    private val _selectedAnswerIdsByQuestionId = MutableStateFlow<Map<Long, Long>>(emptyMap())
    private val selectedAnswerIdsByQuestionId: StateFlow<Map<Long, Long>> =
        _selectedAnswerIdsByQuestionId.asStateFlow()

    /**
     * Recomputed whenever the exercise, the choices or the evaluation changes; it stays an empty
     * list until a non-null exercise arrives.
     */
    override val questions: StateFlow<List<QuestionUiModel>> =
        combine(
            exercise.filterNotNull(),
            selectedAnswerIdsByQuestionId, evaluation
        ) { currentExercise, selectedAnswersByQuestionId, evaluationState ->
            val evaluationModel = evaluationState?.data
            currentExercise.questions.map { question ->
                val options = question.answers.map { answer ->
                    val state = when {
                        // Only the chosen answer gets a state other than PLACED, and it stays
                        // SELECTED while no evaluation data exists.
                        selectedAnswersByQuestionId[question.id] == answer.id -> when {
                            evaluationModel == null -> GapState.SELECTED
                            // Correctness is looked up by question id, not answer id; a null list
                            // or a missing entry gives INCORRECT. For example, with answer 3
                            // chosen for question 7 and an entry {questionId 7, isCorrect true},
                            // answer 3 shows CORRECT.
                            evaluationModel.answerOptions?.find { it.questionId == question.id }?.isCorrect == true -> GapState.CORRECT
                            else -> GapState.INCORRECT
                        }
                        else -> GapState.PLACED
                    }
                    GapOption(state = state, answer = answer)
                }

                // Type is 1 for reading or listening multiple-choice exercises and 2 for any other
                // exercise.
                QuestionUiModel(
                    id = question.id,
                    questionText = question.text,
                    answerOptions = options,
                    type = if (currentExercise !is MultipleChoiceReadingExercise
                        && currentExercise !is MultipleChoiceListeningExercise) 2 else 1
                )
            }
        }
            .stateIn(viewModelScope, sharingStarted, emptyList())

    /**
     * Stays null until every question of the current exercise has a key in the choice map.
     */
    override val exerciseIdIfFilled: StateFlow<Long?> = combine(exercise.filterNotNull(), selectedAnswerIdsByQuestionId) { currentExercise, selectedAnswersByQuestionId ->
        getExerciseIdIfAllAnswersFilled(currentExercise, selectedAnswersByQuestionId)
    }.stateIn(viewModelScope, sharingStarted, null)

    override fun seekTo(position: Int) {
        audioPlayerViewModel.seekTo(position)
    }

    override fun stopPlayback() {
        audioPlayerViewModel.stopPlayback()
    }

    override fun pausePlayback() {
        audioPlayerViewModel.pause()
    }

    override fun setAudioPlayer(audioPlayer: AudioPlayer) {
        audioPlayerViewModel.attachAudioPlayer(audioPlayer)
    }

    override fun setMuted(muted: Boolean) {
        audioPlayerViewModel.setMuted(muted)
    }

    /**
     * The selection is applied only once evaluation is null or LinkedText. If evaluation is in any
     * other state, the write waits until it returns to one of those, and is then made once.
     */
    override fun onAnswerSelectedForQuestion(questionId: Long, answerId: Long) {
        // The click vibration fires only after the choice is actually written, so a held-back
        // selection gives no feedback until it is applied.
        viewModelScope.launch {
            // Answers can only change while there is no evaluation or it is in this state
            evaluation.filter { it == null || it is ExerciseResult.LinkedText }.first()
            // The update adds the pair atomically, replacing any earlier answer for the same
            // question.
            _selectedAnswerIdsByQuestionId.update { it + (questionId to answerId) }
            vibrator.vibrate(VibrationType.CLICK)
        }
    }

    override val playerState: StateFlow<PlayerState> get() {
        return audioPlayerViewModel.playerState
    }

    override fun getIsPlaying(): StateFlow<Boolean> {
        return audioPlayerViewModel.getIsPlaying()
    }

    override fun getIsLoading(): StateFlow<Boolean> {
        return audioPlayerViewModel.getIsLoading()
    }

    override fun getIsBuffering(): StateFlow<Boolean> {
        return audioPlayerViewModel.getIsBuffering()
    }

    override fun resumePlayback() {
        audioPlayerViewModel.play()
    }

    override fun releasePlayer() {
        audioPlayerViewModel.releaseAudio()
    }

    override fun setLooping(enabled: Boolean) {
        audioPlayerViewModel.setLooping(enabled)
    }

    override fun onEvaluationRequested() {
        // Audio is paused before the request is sent.
        audioPlayerViewModel.pause()
        viewModelScope.launch(coroutineContext) {
            val exerciseResult = buildEvaluationRequest()
            // Each repository result is wrapped as Success, and Loading(0) is emitted first so the
            // UI sees progress before the response arrives.
            val resultFlow = exerciseRepository.evaluate(exerciseResult)
                .map<SingleChoiceEvaluation, ExerciseResult<SingleChoiceEvaluation>> { ExerciseResult.Success(it) }
                .onStart { emit(ExerciseResult.Loading(0)) }
            // Every emitted item becomes the new evaluation, which also re-tints the questions;
            // vibration happens only for items that carry data.
            resultFlow.processEvaluationErrors().collect {
                mutableEvaluation.value = it
                it.data?.let { result ->
                    vibrator.vibrate(if (result.isCorrect) VibrationType.SUCCESS else VibrationType.ERROR)
                }
            }
        }
    }

    override suspend fun getAudio(): Audio {
        // Suspends until an exercise has been loaded.
        return exercise.filterNotNull().first().audio
    }

    override fun playAudio(audio: Audio) {
        // Always starts playback as soon as the audio loads.
        audioPlayerViewModel.loadAudio(audio, true)
    }

    override fun playAudioWithAutoplay(audio: Audio, autoplay: Boolean) {
        audioPlayerViewModel.loadAudio(audio, autoplay)
    }

    private suspend fun buildEvaluationRequest(): EvaluationRequest {
        // Expects lessonId and the exercise to be loaded, because a null value throws. Answers are
        // sorted by the position of their question in the shown list: with shown order [10, 20]
        // and choices {20→5, 10→8}, the pairs become (10,8), (20,5).
        val questionIds = questions.value.map { it.id }
        return EvaluationRequest(
            lessonId = lessonId.value!!,
            exerciseId = exercise.value!!.id,
            sessionId = exercise.value!!.sessionId,
            // Keep the answers in the order the questions are shown
            answerPairs = _selectedAnswerIdsByQuestionId.first().map { AnswerPair(it.key, it.value) }.sortedBy { questionIds.indexOf(it.questionId) }
        )
    }

    /**
     * Returns null at the first question without an answer; an exercise with no questions returns
     * its id at once.
     */
    private fun getExerciseIdIfAllAnswersFilled(exercise: SingleChoiceExercise, selectedAnswersByQuestionId: Map<Long, Long>): Long? {
        exercise.questions.forEach { question ->
            if (!selectedAnswersByQuestionId.containsKey(question.id)) return null
        }

        return exercise.id
    }
}
