/*
 * Abstract base view model for exercises. setExercise stores an id and exercise pair, and each
 * non-null pair feeds two eagerly shared state flows: lessonId and exercise. The exercise flow
 * calls the onExerciseChanged hook for each new exercise. Evaluation results are written to
 * mutableEvaluation, exposed read-only as evaluation, and showCheckButton is derived from them.
 * processEvaluationErrors wraps an evaluation stream in handleErrors.
 */
package exercise

import androidx.lifecycle.viewModelScope
import com.belriria.student.model.learning.exercise.Exercise
import crashlytics.CrashlyticsLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import option.ExerciseOption
import repository.ExerciseRepository
import result.ExerciseResult
import user.UserRepository
import base.BaseViewModel

abstract class BaseExerciseViewModelImpl<T : Exercise, E : ExerciseOption>(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    val exerciseRepository: ExerciseRepository,
    val coroutineContext: CoroutineContext,
) : BaseViewModel(crashlytics, userRepository), BaseExerciseViewModel<T, E> {

    /**
     * Holds null until setExercise first receives a non-null exercise.
     */
    private val arguments = MutableStateFlow<Pair<Long, T>?>(null)
    /**
     * Skips the initial null, so derived flows hold their stateIn default of null until a pair
     * arrives.
     */
    private val firstArguments = arguments.filterNotNull()

    val lessonId: StateFlow<Long?> = firstArguments
        .map { it.first }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Eager sharing keeps collecting without UI subscribers, so onExerciseChanged still runs when
     * nothing observes this flow.
     */
    final override val exercise: StateFlow<T?> = firstArguments
        .map { it.second }
        .onEach { onExerciseChanged(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val mutableEvaluation = MutableStateFlow<ExerciseResult<E>?>(null)

    final override val evaluation: StateFlow<ExerciseResult<E>?> = mutableEvaluation.asStateFlow()

    private val _exerciseIdIfFilled = MutableStateFlow<Long?>(null)

    override val exerciseIdIfFilled: StateFlow<Long?> = _exerciseIdIfFilled.asStateFlow()

    // The check button stays visible until the evaluation reaches the dismissed state.
    override val showCheckButton: StateFlow<Boolean> = evaluation
        .map { it !is ExerciseResult.Success }
        .stateIn(viewModelScope, sharingStarted(), true)

    /**
     * A null exercise is ignored and the previous pair stays. Because a state flow drops equal
     * values, passing the same id with an equal exercise emits nothing and does not call
     * onExerciseChanged again.
     */
    final override fun setExercise(id: Long, exercise: Exercise?) {
        exercise?.let { arguments.value = Pair(id, it as T) }
    }

    override fun onIdChanged(id: Long?) {
    }

    /**
     * Subclass hook, called once for each distinct exercise emitted; the default does nothing.
     */
    open fun onExerciseChanged(exercise: T) {
    }

    /** The signed-in user's id, null while nobody is signed in. */
    fun userIdFlow(): Flow<Long?> = userRepository.observeUser().map { it?.id }

    fun Flow<ExerciseResult<E>>.processEvaluationErrors(): Flow<ExerciseResult<E>> = handleErrors(
        // A failed evaluation shows as LinkedText(0), and the error goes on to the default
        // handling, which shows it.
        catch { throwable ->
            emit(ExerciseResult.LinkedText(0))
            throw throwable
        },
    )
}
