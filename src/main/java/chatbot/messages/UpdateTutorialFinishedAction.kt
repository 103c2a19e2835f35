/*
 * Runs as a two-step coroutine body keyed on stage. Step 0 builds the repository update wrapped in
 * handleErrors and starts collecting it; step 1 runs when collection finishes. Its error action
 * launches a new copy of this class, so a failed save runs the same sequence again from stage 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package chatbot.messages

import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModelImpl

import kotlin.Pair
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

import usersettings.UserSettingKey

/**
 * Saves CHATBOT_TUTORIAL_FINISHED as true in user settings and waits for the update flow to
 * complete. A failure is retried through UpdateTutorialFinishedErrorAction.
 */
class UpdateTutorialFinishedAction(
    completion: Continuation<Any?>?,
    val viewModel: ChatbotViewModelImpl
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * A new instance per launch keeps stage separate for each run; the scope argument is not
     * stored.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = UpdateTutorialFinishedAction(completion as Continuation<Any?>, viewModel) as Continuation<Unit>
    /**
     * Runs the first step immediately; the result is COROUTINE_SUSPENDED when collection suspends,
     * otherwise Unit.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? = (create(p1, p2) as UpdateTutorialFinishedAction).invokeSuspend(Result.success(Unit))
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (this.stage) {
            0 -> {
                result.throwOnFailure()
                // The settings repository is reached through a static accessor on
                // ChatbotViewModelImpl.
                val repository = ChatbotViewModelImpl.getUserSettingsRepository(viewModel)
                val flow = viewModel.handleErrors(
                    repository.update(mapOf(
                        Pair(UserSettingKey.CHATBOT_TUTORIAL_FINISHED, true)
                    )),
                    { retry("updateChatbotTutorialFinished", UpdateTutorialFinishedErrorAction(null, viewModel) as suspend (Throwable) -> Unit) }
                )
                // stage moves to 1 first, so resuming after collection reaches the completion
                // branch instead of rebuilding the flow.
                this.stage = 1
                // collects the flow and resumes this lambda when it completes
                if ((suspend { flow.collect() }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) == suspended) {
                    return suspended
                }
            }
            // A failure from collection is rethrown to the caller here.
            1 -> { result.throwOnFailure() }
            else -> { throw IllegalStateException("call to 'resume' before 'invoke' with coroutine") }
        }
        return Unit
    }
    var stage: Int = 0
}
