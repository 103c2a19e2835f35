package calroRel

import androidx.lifecycle.viewModelScope
import answer.GapAnswer
import exercise.BaseExerciseViewModelImpl
import common.ExercisePoint
import result.ExerciseResult
import com.belriria.student.model.learning.exercise.CalroRelExercise
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import crashlytics.CrashlyticsLogger
import repository.ExerciseRepository
import user.UserRepository
import vibration.VibrationType
import vibration.Vibrator

class CalroRelViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    exerciseRepository: ExerciseRepository,
    coroutineContext: CoroutineContext,
    private val vibrator: Vibrator
) : BaseExerciseViewModelImpl<CalroRelExercise, CalroRelEvaluation>(
    crashlytics,
    userRepository,
    exerciseRepository,
    coroutineContext
), CalroRelViewModel {
    private val _activeQuestionIndex = MutableStateFlow(0)

    val activeQuestionIndex = _activeQuestionIndex.asStateFlow()

    private val _selectedPointsByQuestionId = MutableStateFlow<Map<Long, ExercisePoint>>(mapOf())

    val selectedPointsByQuestionId = _selectedPointsByQuestionId.asStateFlow()

    /**
     * Always false, because nothing keeps the underlying mutable flow.
     */
    override val showCheckButton = MutableStateFlow(false).asStateFlow()

    // The exercise id once every question has a selected point, otherwise null.
    override val exerciseIdIfFilled = combine(
        exercise.filterNotNull(),
        selectedPointsByQuestionId
    ) { exercise, pointsByQuestionId ->
        if (exercise.questions.size != pointsByQuestionId.size) null
        else exercise.id
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Stays null until a Success result arrives, so the loading state shows no evaluated
     * options.
     */
    override val evaluatedGraphicalOptions = evaluation
        .filterIsInstance<ExerciseResult.Success<CalroRelEvaluation>>()
        .map { it.data.graphicalOptions }
        .stateIn(viewModelScope, sharingStarted, null)

    /**
     * The active index must stay within the question list, because it is used directly as a list
     * index.
     */
    override val activePotentialAnswer: StateFlow<GapAnswer?> = combine(
        exercise.filterNotNull(),
        activeQuestionIndex
    ) { exercise, activeIndex ->
        exercise.questions[activeIndex]
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    // Moves to the next question, or requests evaluation once every question is answered.
    override fun jumpToNextExpression() {
        viewModelScope.launch {
            // Selections are keyed by question id, so the count equals the number of distinct
            // answered questions, and re-touching a question does not advance this check.
            // After the last question, the next one is the first again.
            val questionCount = exercise.filterNotNull().first().questions.size
            if (selectedPointsByQuestionId.first().size != questionCount) {
                _activeQuestionIndex.update { (it + 1) % questionCount }
            } else {
                onEvaluationRequested()
            }

            vibrator.vibrate(VibrationType.CLICK)
        }
    }

    override fun onEvaluationRequested() {
        // Once an evaluation result has been stored, or while one is loading, further requests are
        // ignored, so the answers are evaluated only once.
        if (evaluation.value is ExerciseResult.Success || evaluation.value is ExerciseResult.Loading) return

        viewModelScope.launch(coroutineContext) {
            val request = combine(
                lessonId.filterNotNull(),
                exercise.filterNotNull(),
                selectedPointsByQuestionId
            ) { lessonId, exercise, selectedPointsByQuestionId ->
                EvaluationRequest(
                    lessonId = lessonId,
                    exerciseId = exercise.id,
                    sessionId = exercise.sessionId,
                    exercisePointsByQuestionId = selectedPointsByQuestionId
                )
            }

            // Only the first complete snapshot is sent, so selections that change while the
            // request runs do not start another evaluation.
            request.take(1)
                .flatMapLatest { exerciseRepository.evaluate(it) }
                .map<CalroRelEvaluation, ExerciseResult<CalroRelEvaluation>> { ExerciseResult.Success(it) }
                .onStart { emit(ExerciseResult.Loading()) }
                .processEvaluationErrors()
                .collect { currentState ->
                    mutableEvaluation.value = currentState

                    // Vibrates only for states that carry an evaluation, with a pattern matching
                    // whether the answer was correct.
                    currentState.data?.let {
                        vibrator.vibrate(
                            if (it.isCorrect) VibrationType.SUCCESS
                            else VibrationType.ERROR
                        )
                    }
                }
        }
    }

    // Stores the touched point for the currently active question.
    override fun onTouch(point: ExercisePoint) {
        viewModelScope.launch {
            // Waits for the exercise to load, then uses the index active at the moment of the
            // touch.
            val questionId = exercise.filterNotNull().first().questions[activeQuestionIndex.first()].id

            // Touching again replaces the earlier point for the same question instead of adding a
            // second entry.
            _selectedPointsByQuestionId.update { it + (questionId to point) }
        }
    }
}
