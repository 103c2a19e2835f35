/*
 * Builds the closing round shown when the AI reaches maximum progress. The round holds two control
 * messages, both tagged CLOSE. The texts are chosen from the sender's chatbot target language. The
 * round type is OUTRO and the caller's repeat count is kept.
 */
package veldavia.message

import chatbot.messages.ChatControlAction
import chatbot.messages.ChatbotRound
import chatbot.messages.ChatbotRoundType
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.chatbot.VeldaVia
import com.belriria.student.model.core.LanguageRes
import com.belriria.student.model.user.User
import common.AnswerFactory

class VeldaViaOutroFactory(
    val messageSender: VeldaViaMessageSender,
) : AnswerFactory<User, Int, VeldaVia, ChatbotRound> {
    /**
     * The language comes from messageSender.chatbot, not from the chatbot parameter, so that
     * parameter does not affect the result.
     */
    override fun invoke(user: User, repeatCount: Int, chatbot: VeldaVia): ChatbotRound {
        // Both messages share this action, so either message carries the instruction to close the
        // chat.
        val action = ChatControlAction.CLOSE

        return messageSender.createRound(
            user = user,
            messages = listOf(
                messageSender.createControlMessage(
                    when (messageSender.chatbot.targetLanguage.parentLanguageRes) {
                        // Only EN, DE, ES, FR and HU have outro texts. Any other parent language
                        // throws IllegalArgumentException, so adding a language needs a new
                        // resource in this branch and in the second one.
                        LanguageRes.EN -> R.string.ai_chatbot_outro_1_en
                        LanguageRes.DE -> R.string.ai_chatbot_outro_1_de
                        LanguageRes.ES -> R.string.ai_chatbot_outro_1_es
                        LanguageRes.FR -> R.string.ai_chatbot_outro_1_fr
                        LanguageRes.HU -> R.string.ai_chatbot_outro_1_hu
                        else -> throw IllegalArgumentException("There is no ai chatbot outro text for this language: ${messageSender.chatbot.targetLanguage.parentLanguageRes}")
                    },
                    action
                ),
                messageSender.createControlMessage(
                    when (messageSender.chatbot.targetLanguage.parentLanguageRes) {
                        // The second message uses the same language rule with its own resource
                        // set, and an unsupported language fails the same way.
                        LanguageRes.EN -> R.string.ai_chatbot_outro_2_en
                        LanguageRes.DE -> R.string.ai_chatbot_outro_2_de
                        LanguageRes.ES -> R.string.ai_chatbot_outro_2_es
                        LanguageRes.FR -> R.string.ai_chatbot_outro_2_fr
                        LanguageRes.HU -> R.string.ai_chatbot_outro_2_hu
                        else -> throw IllegalArgumentException("There is no ai chatbot outro text for this language: ${messageSender.chatbot.targetLanguage.parentLanguageRes}")
                    },
                    action
                )
            ),
            repeatCount = repeatCount,
            situation = emptyList(),
            roundType = ChatbotRoundType.OUTRO
        )
    }
}
