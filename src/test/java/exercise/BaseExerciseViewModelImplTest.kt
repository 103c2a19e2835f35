/*
 * Checks BaseExerciseViewModelImpl through a minimal subclass. TestViewModel records each exercise
 * passed to onExerciseChanged. When evaluation is requested, it runs processEvaluationErrors on a
 * flow that emits Loading and then throws IOException. The view model sits on a database-backed
 * user repository and StandInServer-based classes, with a crash logger that does nothing and an
 * empty coroutine context. The test sets exercises and idles the main looper so launched work
 * runs. It then requests evaluation and reads both the evaluation state and the errors stream.
 */
package exercise

import android.os.Looper
import androidx.lifecycle.viewModelScope
import backend.ExerciseStandIn
import backend.StandInCourse
import backend.StandInServer
import base.CommonAction
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.learning.exercise.Exercise
import crashlytics.CrashlyticsLogger
import java.io.IOException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import option.ExerciseOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.ExerciseRepositoryImpl
import result.ExerciseResult
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class BaseExerciseViewModelImplTest {
    /**
     * An empty exercise type: the test only compares instances by identity.
     */
    class TestExercise : Exercise

    class TestViewModel(
        userRepository: UserRepositoryImpl = UserRepositoryImpl(DatabaseModule().run { userDao(database(RuntimeEnvironment.getApplication())) }, StandInServer()),
    ) : BaseExerciseViewModelImpl<TestExercise, ExerciseOption>(
        object : CrashlyticsLogger {
            override fun logException(throwable: Throwable) {}
            override fun log(message: String) {}
        },
        userRepository,
        ExerciseRepositoryImpl(userRepository, ExerciseStandIn(StandInCourse())),
        EmptyCoroutineContext,
    ) {
        // Exercises passed to onExerciseChanged, in call order.
        val changed = mutableListOf<TestExercise>()

        override fun onExerciseChanged(exercise: TestExercise) {
            changed += exercise
        }

        override fun onEvaluationRequested() {
            viewModelScope.launch(coroutineContext) {
                // The flow emits one Loading value before failing, so processEvaluationErrors
                // meets a failure after the evaluation has already started.
                flow<ExerciseResult<ExerciseOption>> { emit(ExerciseResult.Loading(0)); throw IOException("offline") }
                    .processEvaluationErrors()
                    .collect { mutableEvaluation.value = it }
            }
        }
    }

    @Test
    fun aFailedEvaluationTakesAnswersAgainAndShowsTheError() {
        val viewModel = TestViewModel()
        val errors = mutableListOf<CommonAction>()
        // The collector starts before evaluation so that the error event is recorded when it is
        // emitted.
        viewModel.viewModelScope.launch { viewModel.errors.collect { errors += it } }
        val shown = TestExercise()
        viewModel.setExercise(7, shown)
        // A null exercise for lesson 8 neither reaches onExerciseChanged nor changes lessonId:
        // changed holds only the first exercise, and lessonId stays 7.
        viewModel.setExercise(8, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(shown), viewModel.changed)
        assertEquals(7L, viewModel.lessonId.value)

        viewModel.onEvaluationRequested()
        shadowOf(Looper.getMainLooper()).idle()

        // After the failure, evaluation ends as LinkedText rather than staying at Loading, and
        // exactly one ErrorEvent carrying the IOException is emitted.
        assertTrue(viewModel.evaluation.value is ExerciseResult.LinkedText)
        assertTrue((errors.single() as CommonAction.ErrorEvent).throwable is IOException)
    }
}
