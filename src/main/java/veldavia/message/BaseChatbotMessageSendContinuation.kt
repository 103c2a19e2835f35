/*
 * Emits one chatbot round for a message. If the sender has a local answer factory for the
 * message's control action, the round is built on the device from the first user on the sender's
 * timeline. Otherwise the message goes through the repository, and the returned model is cast to V
 * and mapped by the sender.
 */
package veldavia.message

import chatbot.messages.ChatbotMessageType
import chatbot.messages.ChatbotRound
import chatbot.model.ChatbotResponseModel
import com.belriria.student.feature.dashboard.learning.chatbot.Chatbot
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

suspend fun <C : Chatbot, V : ChatbotResponseModel> FlowCollector<ChatbotRound>.sendMessage(
    messageSender: BaseChatbotMessageSender<C, V>,
    messageType: ChatbotMessageType<*>,
    situation: String,
    repeatCount: Int
) {
    val answerFactory =
        messageSender.chatbotAnswerFactoryByChatControlAction.get(
            messageType.chatControlAction
        )
    // A null factory means the action has no local answer, so only this branch needs the network
    // repository.
    if (answerFactory == null) {
        val model =
            messageSender.messageRepository.send(
                messageType,
                situation,
                messageSender.chatbot
            ) as V
        val round = messageSender.mapModelToRound(model)
        emit(round)
    } else {
        // The answer factories need a user, so this suspends until the delayed timeline produces
        // its first value.
        val user =
            messageSender.timeline.withDelay(100L)
                .first()
        val round = answerFactory.invoke(user, repeatCount, messageSender.chatbot)
        emit(round)
    }
}
