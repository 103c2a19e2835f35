/*
 * Chooses the message sender for a chatbot by its concrete type, and hands every sender the same
 * user repository, chatbot repository and resource provider.
 */
package veldavia.message

import chatbot.repository.ChatbotRepository
import com.belriria.student.feature.dashboard.learning.chatbot.Chatbot
import com.belriria.student.feature.dashboard.learning.chatbot.StandardChatbot
import com.belriria.student.feature.dashboard.learning.chatbot.VeldaVia
import resources.ResourceProvider
import user.UserRepository
import javax.inject.Inject

/** The sender that talks with a chatbot of its kind. */
class ChatbotMessageSenderFactory @Inject constructor(
    private val userRepository: UserRepository,
    private val chatbotRepository: ChatbotRepository,
    private val resourceProvider: ResourceProvider,
) {
    /**
     * The when has no else branch, so it compiles only while every Chatbot subtype has a branch; a
     * new kind of chatbot needs one here.
     */
    fun createFor(chatbot: Chatbot): BaseChatbotMessageSender<*, *> = when (chatbot) {
        is StandardChatbot -> StandardChatbotMessageSender(userRepository, chatbotRepository, chatbot, resourceProvider)
        is VeldaVia -> VeldaViaMessageSender(userRepository, chatbotRepository, chatbot, resourceProvider)
    }
}
