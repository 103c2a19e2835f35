/*
 * Wraps one view model call as a suspend function of a coroutine scope, so it can be launched like
 * a lambda.
 */
package exercise

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Requests the exercise's evaluation ("onEvaluationRequested", ProcessingLambda kind 3). */
class RequestEvaluationAction(
    private val viewModel: BaseExerciseViewModel<*, *>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored; the call's result is returned.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.onEvaluationRequested()
}
