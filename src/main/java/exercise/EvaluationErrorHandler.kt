package exercise

import kotlin.coroutines.Continuation

/**
 * The error handler of a requested evaluation (ProcessingLambda kind 3): as
 * with processEvaluationErrors, the error goes on to the default handling, which shows it.
 */
class EvaluationErrorHandler(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Throwable) -> Boolean {
    override suspend fun invoke(error: Throwable): Boolean = true
}
