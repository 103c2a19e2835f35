/*
 * Carries the state of updateHelpTexts across suspension: the view model, the HelpTexts in use,
 * the last result and continuationState. On resumption, invokeSuspend records the result and calls
 * updateHelpTexts again with null arguments and this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package chatbot.messages

import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModelImpl

import kotlin.coroutines.jvm.internal.ContinuationImpl

class UpdateHelpTextsContinuation(
    val owner: ChatbotViewModelImpl,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var chatbotViewModel: ChatbotViewModelImpl? = null
    var helpTexts: HelpTexts? = null
    var result: Any? = null
    var continuationState: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // the sign bit marks the call as a resumption
        this.continuationState = this.continuationState or Int.MIN_VALUE
        return owner.updateHelpTexts(null, null, this)
    }
}
