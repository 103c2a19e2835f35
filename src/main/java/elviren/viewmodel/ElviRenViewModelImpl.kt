/*
 * Runs a single-choice exercise in which the learner picks one of the exercise's potential
 * answers, alongside an embedded video player. The chosen id is held in a private state flow. The
 * answers flow combines that id with the current exercise and its evaluation to build the display
 * state of each option. onEvaluationRequested stops playback and sends one request built from the
 * selection, lesson and exercise. It then writes loading and the result into mutableEvaluation,
 * and once that value is non-null selectAnswer ignores new picks.
 */
package elviren.viewmodel

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import com.belriria.student.model.learning.exercise.ElviRenExercise
import crashlytics.CrashlyticsLogger
import repository.ExerciseRepository
import user.UserRepository
import exercise.BaseExerciseViewModelImpl
import vibration.Vibrator
import vibration.VibrationType
import youtubeplayer.YouTubePlayerViewModel
import result.ExerciseResult
import gapoption.GapOptionState
import evaluation.SingleChoiceEvaluation
import evaluation.AnswerPair
import answer.GapAnswer
import elviren.evaluation.EvaluationRequest

/**
 * Player calls are delegated to youTubePlayerViewModel, and the class also uses that object
 * directly to stop and load videos.
 */
class ElviRenViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    exerciseRepository: ExerciseRepository,
    coroutineContext: CoroutineContext,
    private val youTubePlayerViewModel: YouTubePlayerViewModel,
    private val vibrator: Vibrator
) : BaseExerciseViewModelImpl<ElviRenExercise, SingleChoiceEvaluation>(crashlytics, userRepository, exerciseRepository, coroutineContext),
    ElviRenViewModel,
    YouTubePlayerViewModel by youTubePlayerViewModel {

    /**
     * Starts as null, and only selectAnswer writes to it, always with a concrete id.
     */
    private val _selectedAnswerId = MutableStateFlow<Long?>(null)
    val selectedAnswerId: StateFlow<Long?> = _selectedAnswerId.asStateFlow()

    /**
     * Recomputes whenever the exercise, selection or evaluation changes. Nothing passes until an
     * exercise is non-null, so it holds an empty list until then.
     */
    override val answers: StateFlow<List<GapOption>> = combine(
        exercise.filterNotNull(),
        selectedAnswerId,
        evaluation
    ) { exercise, selectedAnswerId, evaluation ->
        val answer = evaluation?.data
        exercise.potentialAnswers.map {
            // Each option's state depends on whether its id matches the selection and on the
            // evaluated answer.
            val answerState = AnswerFactory.create(
                potentialAnswerId = it.id,
                selectedAnswerId = selectedAnswerId,
                evaluatedAnswer = answer,
                selectingAnswerState = GapOptionState.PLACED
            )

            val gapAnswer = GapAnswer(it.text, it.id, false)

            GapOption(
                state = answerState,
                answer = gapAnswer
            )
        }
    }.stateIn(viewModelScope, sharingStarted, emptyList())

    /**
     * Stays null until a first selection, then reads the current exercise id on each new
     * selection. A change of exercise alone does not re-emit.
     */
    override val exerciseIdIfFilled: StateFlow<Long?> = selectedAnswerId
        .filterNotNull()
        .map { exercise.value?.id }
        .stateIn(viewModelScope, sharingStarted, null)

    // The answer can't be changed once an evaluation exists
    override fun selectAnswer(id: Long) {
        // A loading result is already non-null, so selection locks as soon as evaluation starts.
        if (mutableEvaluation.value == null) {
            _selectedAnswerId.value = id
            vibrator.vibrate(VibrationType.CLICK)
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun onEvaluationRequested() {
        youTubePlayerViewModel.stopAll()
        viewModelScope.launch(coroutineContext) {
            val answerIds = selectedAnswerId
            val lessonIds = lessonId
            val exercises = exercise

            // Combine waits until all three sources are non-null. take(1) then keeps only the
            // first request, so later changes never send a second one.
            combine(
                flow = answerIds.filterNotNull(),
                flow2 = lessonIds.filterNotNull(),
                flow3 = exercises.filterNotNull(),
                transform = { answerId, lessonId, exercise ->
                    EvaluationRequest(
                        lessonId = lessonId,
                        exerciseId = exercise.id,
                        exerciseSessionId = exercise.sessionId,
                        selectedAnswerIds = listOf(AnswerPair(questionId = -1, answerId = answerId))
                    )
                }
            ).take(1).flatMapLatest {
                exerciseRepository.evaluateAnswer(it)
            }.map {
                ExerciseResult.Success(it)
            }
                .onStart<ExerciseResult<SingleChoiceEvaluation>> {
                    // Loading is emitted before the repository call, so the UI and selectAnswer
                    // see the pending state immediately.
                    emit(
                        ExerciseResult.Loading<SingleChoiceEvaluation>()
                    )
                }
                .handleErrors()
                .collect {
                    mutableEvaluation.value = it
                    // Only a result that carries data triggers feedback, success or error
                    // according to isCorrect.
                    it.data?.let { model ->
                        vibrator.vibrate(
                            if (model.isCorrect) VibrationType.SUCCESS
                            else VibrationType.ERROR
                        )
                    }
                }
        }
    }

    override fun onExerciseChanged(exercise: ElviRenExercise) {
        // The base handling runs first, then the new exercise's video is loaded into the player.
        super.onExerciseChanged(exercise)
        youTubePlayerViewModel.setYouTubeVideo(exercise.video)
    }
}
