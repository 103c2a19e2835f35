/*
 * Runs the odd-one-out exercise. The chosen option is held in one state flow, from which both the
 * answer list and the filled signal are derived. onEvaluationRequested sends that choice and
 * writes each result into the shared evaluation state, and choices are accepted only while that
 * state is still null.
 */
package oddoneout

import androidx.lifecycle.viewModelScope
import answer.AnswerModel
import answerlist.AnswerColor
import answerlist.AnswerItem
import answerlist.resolveAnswerColor
import com.belriria.student.model.learning.exercise.OddOneOutExercise
import crashlytics.CrashlyticsLogger
import evaluation.AnswerSubmission
import evaluation.Evaluation
import exercise.BaseExerciseViewModelImpl
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import repository.ExerciseRepository
import request.EvaluationRequest
import result.ExerciseResult
import user.UserRepository

/** Picks the one word that does not belong among the exercise's options and has it evaluated. */
class OddOneOutViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    exerciseRepository: ExerciseRepository,
    coroutineContext: CoroutineContext,
) : BaseExerciseViewModelImpl<OddOneOutExercise, Evaluation>(crashlytics, userRepository, exerciseRepository, coroutineContext), OddOneOutViewModel {

    /**
     * Null until the learner picks an option; each later pick made before evaluation replaces the
     * earlier one.
     */
    private val selectedAnswerId = MutableStateFlow<Long?>(null)

    /** Filled in once a word is chosen. */
    override val exerciseIdIfFilled: StateFlow<Long?> = combine(exercise.filterNotNull(), selectedAnswerId.filterNotNull()) { ex, _ -> ex.id }
        .stateIn(viewModelScope, sharingStarted, null)

    /**
     * Recomputed whenever the exercise, the choice or the evaluation changes, so each option's
     * colour is resolved again from its id, the choice and the evaluation data; the list stays
     * empty until an exercise is loaded.
     */
    private val answers: StateFlow<List<AnswerItem>> = combine(exercise.filterNotNull(), selectedAnswerId, evaluation) { ex, selectedId, result ->
        ex.options.map { AnswerItem(resolveAnswerColor(it.id, selectedId, result?.data, AnswerColor.DEFAULT_WHITE), AnswerModel(it.text, it.id, false)) }
    }.stateIn(viewModelScope, sharingStarted, emptyList())

    override fun getAnswers(): StateFlow<List<AnswerItem>> = answers

    /** The choice stands once the evaluation has begun. */
    override fun selectAnswer(id: Long) {
        // Once Loading or a result has been written, mutableEvaluation is non-null and later picks
        // are ignored.
        if (mutableEvaluation.value == null) selectedAnswerId.value = id
    }

    /** Sends the word chosen as the exercise's one answer. */
    override fun onEvaluationRequested() {
        viewModelScope.launch(coroutineContext) {
            // Each of these lines waits for its first non-null value, so the request is sent only
            // after the lesson, the exercise and the choice are all known.
            val lessonId = lessonId.filterNotNull().first()
            val ex = exercise.filterNotNull().first()
            val chosen = selectedAnswerId.filterNotNull().first()
            // The choice goes as the only submission. Loading(0) is emitted first, and that also
            // locks further picks.
            handleErrors(
                exerciseRepository.evaluate(EvaluationRequest(lessonId, ex.id, ex.sessionId, listOf(AnswerSubmission(-1, chosen))))
                    .map<Evaluation, ExerciseResult<Evaluation>> { ExerciseResult.Success(it) }
                    .onStart { emit(ExerciseResult.Loading(0)) }
            ).collect { mutableEvaluation.value = it }
        }
    }
}
