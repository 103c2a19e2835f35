package expressions

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import practice.expressions.viewmodel.PracticeExpressionsViewModelImpl

/** The requests the practice tab's expressions view model launches through SwitchedFunction1. */
object PracticeExpressionsActions {
    /** Loads the expression statistics ("getExpressionStatistics", kind 5). */
    internal class GetExpressionStatistics(
        private val viewModel: PracticeExpressionsViewModelImpl,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = viewModel.getExpressionStatistics()
    }
}
