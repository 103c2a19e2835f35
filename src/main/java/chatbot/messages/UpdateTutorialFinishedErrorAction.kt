/*
 * Serves as the retry handler for saving the tutorial setting. Invoking it with a Throwable
 * launches a new UpdateTutorialFinishedAction in the view model's scope and returns Unit at once,
 * so the save starts over from its first step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package chatbot.messages

import androidx.lifecycle.viewModelScope

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModelImpl

// Retries saving the finished tutorial when it fails.
class UpdateTutorialFinishedErrorAction(
    completion: Continuation<Any?>?,
    val viewModel: ChatbotViewModelImpl
) : SuspendLambda(2, completion), Function2<Throwable, Continuation<Unit>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = UpdateTutorialFinishedErrorAction(completion as Continuation<Any?>, viewModel) as Continuation<Unit>
    /**
     * The throwable is passed only to create and is not kept.
     */
    override fun invoke(p1: Throwable, p2: Continuation<Unit>): Any? = (create(p1, p2) as UpdateTutorialFinishedErrorAction).invokeSuspend(Result.success(Unit))
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        // The new coroutine is not awaited. It belongs to viewModelScope and is cancelled together
        // with that scope.
        viewModel.viewModelScope.launch(block = UpdateTutorialFinishedAction(null, viewModel) as suspend CoroutineScope.() -> Unit)
        return Unit
    }
}
