/*
 * Holds the suspended state of ChatbotViewModelImpl.sendBotMessagesToMessageList between
 * suspensions. Its fields keep the view model, both message lists, the iterator, the current
 * message and the index and size counters, so the function's loop can continue where it stopped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package chatbot.messages

import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModelImpl

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SendBotMessagesContinuation(
    val owner: ChatbotViewModelImpl,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var chatbotViewModel: ChatbotViewModelImpl? = null
    var botMessages: List<*>? = null
    var messageList: List<*>? = null
    var messageIterator: Iterator<*>? = null
    var currentMessage: BotMessage? = null
    var index: Int = 0
    var size: Int = 0
    var result: Any? = null
    var continuationState: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // the sign bit marks the call as a resumption
        this.continuationState = this.continuationState or Int.MIN_VALUE
        // Both arguments are passed as null; when resumed, the function reads its state from this
        // object.
        return owner.sendBotMessagesToMessageList(null, null, this)
    }
}
