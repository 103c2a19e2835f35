/*
 * Builds the tutorial round that opens a VeldaVia conversation when the situation summary is
 * requested. The round holds three starter messages in the sender's chatbot target language, and
 * each is tagged START_CONVERSATION. The situation comes from the constructor's chatbot, while the
 * language and name come from messageSender.chatbot. The round is marked as coming from the
 * situation summary and always starts with a repeat count of 0.
 */
package veldavia.message

import chatbot.messages.ChatControlAction
import chatbot.messages.ChatbotMessageSource
import chatbot.messages.ChatbotRound
import chatbot.messages.ChatbotRoundType
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.chatbot.VeldaVia
import com.belriria.student.model.core.LanguageRes
import com.belriria.student.model.user.User
import common.AnswerFactory

class VeldaViaStarterFactory(
    val chatbot: VeldaVia,
    val messageSender: VeldaViaMessageSender,
) : AnswerFactory<User, Int, VeldaVia, ChatbotRound> {
    /**
     * The veldaVia parameter and the repeatCount parameter are both unused. The situation uses the
     * chatbot field, and the round's repeat count is fixed at 0.
     */
    override fun invoke(user: User, repeatCount: Int, veldaVia: VeldaVia): ChatbotRound {
        // The one-element list holds the summary exactly as the chatbot holds it, even if that
        // value is empty.
        val situation = listOf(chatbot.situationSummary)
        // The repeat count is reset to 0 here instead of using the passed value, so the opening
        // round always counts as a fresh start.
        return messageSender.createRound(
            user = user,
            messages = listOf(
                messageSender.createStarterMessage(
                    when (messageSender.chatbot.targetLanguage.parentLanguageRes) {
                        // Only EN, DE, ES, FR and HU have starter texts, and any other parent
                        // language throws IllegalArgumentException. This first message also passes
                        // the chatbot's name as an extra argument to createStarterMessage.
                        LanguageRes.EN -> R.string.ai_chatbot_starter_1_en
                        LanguageRes.DE -> R.string.ai_chatbot_starter_1_de
                        LanguageRes.ES -> R.string.ai_chatbot_starter_1_es
                        LanguageRes.FR -> R.string.ai_chatbot_starter_1_fr
                        LanguageRes.HU -> R.string.ai_chatbot_starter_1_hu
                        else -> throw IllegalArgumentException("There is no ai chatbot starter text for this language: ${messageSender.chatbot.targetLanguage.parentLanguageRes}")
                    },
                    ChatControlAction.START_CONVERSATION,
                    messageSender.chatbot.name
                ),
                messageSender.createStarterMessage(
                    when (messageSender.chatbot.targetLanguage.parentLanguageRes) {
                        // The second message has no extra argument. It follows the same language
                        // rule, so a new language must be added in all three branches.
                        LanguageRes.EN -> R.string.ai_chatbot_starter_2_en
                        LanguageRes.DE -> R.string.ai_chatbot_starter_2_de
                        LanguageRes.ES -> R.string.ai_chatbot_starter_2_es
                        LanguageRes.FR -> R.string.ai_chatbot_starter_2_fr
                        LanguageRes.HU -> R.string.ai_chatbot_starter_2_hu
                        else -> throw IllegalArgumentException("There is no ai chatbot starter text for this language: ${messageSender.chatbot.targetLanguage.parentLanguageRes}")
                    },
                    ChatControlAction.START_CONVERSATION
                ),
                messageSender.createStarterMessage(
                    when (messageSender.chatbot.targetLanguage.parentLanguageRes) {
                        // The third message is built like the second from its own resource set,
                        // and an unsupported language fails here in the same way.
                        LanguageRes.EN -> R.string.ai_chatbot_starter_3_en
                        LanguageRes.DE -> R.string.ai_chatbot_starter_3_de
                        LanguageRes.ES -> R.string.ai_chatbot_starter_3_es
                        LanguageRes.FR -> R.string.ai_chatbot_starter_3_fr
                        LanguageRes.HU -> R.string.ai_chatbot_starter_3_hu
                        else -> throw IllegalArgumentException("There is no ai chatbot starter text for this language: ${messageSender.chatbot.targetLanguage.parentLanguageRes}")
                    },
                    ChatControlAction.START_CONVERSATION
                )
            ),
            repeatCount = 0,
            situation = situation,
            roundType = ChatbotRoundType.TUTORIAL,
            messageSource = ChatbotMessageSource.SituationSummary
        )
    }
}
