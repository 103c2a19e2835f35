/*
 * Sends messages for the VeldaVia chatbot. The round for two control actions is produced locally:
 * reaching maximum progress gives an outro round, and a request for the situation summary gives a
 * starter round. Every other message is answered by the repository, and its response model is
 * turned into a bot round by mapModelToRound.
 */
package veldavia.message

import chatbot.messages.ChatControlAction
import chatbot.messages.ChatbotChoice
import chatbot.messages.ChatbotDialogItem
import chatbot.messages.ChatbotDialogState
import chatbot.messages.ChatbotRound
import chatbot.messages.ChatbotRoundType
import chatbot.messages.ChatbotSituationSummary
import chatbot.model.ChatbotResponseModelImpl
import chatbot.repository.ChatbotRepository
import com.belriria.student.feature.dashboard.learning.chatbot.VeldaVia
import com.belriria.student.model.user.User
import common.AnswerFactory
import resources.ResourceProvider
import user.UserRepository

class VeldaViaMessageSender(
    userRepository: UserRepository,
    chatbotRepository: ChatbotRepository,
    chatbot: VeldaVia,
    resourceProvider: ResourceProvider,
) : BaseChatbotMessageSender<VeldaVia, ChatbotResponseModelImpl>(
    userRepository, chatbotRepository, chatbot, resourceProvider
) {
    override val delayMillis: Long = 0

    /**
     * Both factories only keep this reference and use it inside invoke, which runs after
     * construction has finished. Any action not listed here makes sendMessage take the repository
     * path.
     */
    override val chatbotAnswerFactoryByChatControlAction: Map<ChatControlAction, AnswerFactory<User, Int, VeldaVia, ChatbotRound>> =
        mapOf(
            ChatControlAction.AI_MAX_PROGRESS_REACHED to VeldaViaOutroFactory(this),
            ChatControlAction.SHOW_SITUATION_SUMMARY to VeldaViaStarterFactory(
                chatbot,
                this
            )
        )

    /**
     * The round type is always BOT_ROUND and the situation is always empty. Choice text is
     * trimmed, so "  Yes " becomes "Yes". A null situation summary, a null dialog state or null
     * dialog items stay null.
     */
    override fun mapModelToRound(model: ChatbotResponseModelImpl): ChatbotRound {
        return ChatbotRound(
            repeatCount = model.repeatCount,
            messages = mapMessages(model.messages, chatbot),
            choices = model.choices.map {
                ChatbotChoice(
                    text = it.text.trim(),
                    id = it.id
                )
            },
            situation = emptyList(),
            situationSummary = model.situationSummary?.let {
                ChatbotSituationSummary(
                    title = it.title,
                    description = it.description,
                    image = it.imageUrl
                )
            },
            roundType = ChatbotRoundType.BOT_ROUND,
            isFinal = model.isFinal,
            dialogState = model.dialogState?.let { dialogState ->
                ChatbotDialogState(
                    id = dialogState.id,
                    items = dialogState.items?.map { dialogItem ->
                        ChatbotDialogItem(text = dialogItem.text)
                    }
                )
            }
        )
    }

}
