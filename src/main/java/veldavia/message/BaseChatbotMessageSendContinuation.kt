package veldavia.message

import chatbot.messages.ChatbotMessageType
import chatbot.model.ChatbotResponseModel
import com.belriria.student.feature.dashboard.learning.chatbot.Chatbot
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * Emits exactly one round: from the action's local factory if one is registered, otherwise from
 * the repository reply.
 */
suspend fun <C : Chatbot, V : ChatbotResponseModel> FlowCollector<Any?>.sendMessage(
    textChatbotMessageSender: BaseChatbotMessageSender<C, V>,
    messageType: ChatbotMessageType<*>,
    situation: String,
    repeatCount: Int
) {
    val answerFactory =
        textChatbotMessageSender.chatbotAnswerFactoryByChatControlAction.get(
            messageType.chatControlAction
        )
    if (answerFactory == null) {
        val model =
            textChatbotMessageSender.messageRepository.send(
                messageType,
                situation,
                textChatbotMessageSender.chatbot
            ) as V
        val round = textChatbotMessageSender.mapModelToRound(model)
        emit(round)
    } else {
        // Takes only the first value this flow produces as the user for the factory.
        val user =
            textChatbotMessageSender.timeline.withDelay(100L)
                .first()
        // repeatCount reaches the round only on this branch.
        val round = answerFactory.invoke(user, repeatCount, textChatbotMessageSender.chatbot)
        emit(round)
    }
}
