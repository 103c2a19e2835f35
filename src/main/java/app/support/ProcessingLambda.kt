/*
 * One function object dispatches on an integer type code. Code 0 saves a user entity through a
 * UserMapper on the SQLite connection it receives. Every other code treats the argument as an
 * ErrorHandler.Builder and sets it up to launch a named action for a learn, exercise-evaluation or
 * public-administration login view model. The two captured values are cast to whatever the chosen
 * branch expects, so pairing a code with the wrong values throws ClassCastException when invoked.
 */
package app.support

import androidx.sqlite.SQLiteConnection
import errorhandling.ErrorHandler
import app.database.UserEntity
import exercise.BaseExerciseViewModel
import exercise.RequestEvaluationAction
import exercise.EvaluationErrorHandler
import app.progress.ProgressLoader
import com.belriria.student.feature.dashboard.learn.LearnViewModelImpl
import com.belriria.student.feature.institutional_user.torvivia.InstitutionalLoginViewModelImpl
import com.belriria.student.feature.institutional_user.torvivia.handlePublicAdministrationError
import com.belriria.student.feature.institutional_user.torvivia.exchangePublicAdministrationCode

/** Runs the action selected by [type] with the two captured values and the invocation argument. */
class ProcessingLambda(
    private val type: Int,
    private val first: Any?,
    private val second: Any?
) : (Any?) -> Any? {

    /**
     * Returns saveUser's result for code 0 and Unit for the others; any code not listed, including
     * 1, takes the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> UserMapper.saveUser(
                first as UserMapper,
                second as UserEntity,
                p1 as SQLiteConnection
            )
            2 -> {
                val viewModel = first as LearnViewModelImpl
                @Suppress("UNCHECKED_CAST")
                val lessonIds = second as ArrayList<Long>
                // A bare cast statement throws on a wrong type and otherwise smart-casts p1 for
                // the calls below.
                p1 as ErrorHandler.Builder
                p1.group("learnFragmentGroup")
                p1.launch("getProgressByLessonIds", ProgressLoader(viewModel, lessonIds, null))
                Unit
            }
            3 -> {
                val viewModel = first as BaseExerciseViewModel<*, *>
                val finallyAction = second as () -> Unit
                p1 as ErrorHandler.Builder
                // The error callback, the launched evaluation and the finally action are all
                // registered on the same builder.
                p1.onError(EvaluationErrorHandler(null))
                p1.launch("onEvaluationRequested", RequestEvaluationAction(viewModel, null))
                p1.onFinally(finallyAction)
                Unit
            }
            else -> {
                // Captures token so the lambda passed to launch exchanges that exact code; errors
                // are routed to the view model's own handler.
                val viewModel = first as InstitutionalLoginViewModelImpl
                val token = second as String
                p1 as ErrorHandler.Builder
                p1.onError { viewModel.handlePublicAdministrationError(it) }
                p1.launch("initiatePublicAdministrationLogin") { viewModel.exchangePublicAdministrationCode(token) }
                Unit
            }
        }
    }
}
