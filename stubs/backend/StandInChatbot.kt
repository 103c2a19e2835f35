// Stand-in for the Belriria backend's chatbot calls (api.ChatbotApi), which can't be reached from
// this machine, and for its chatbot lessons. It ships two chatbot lessons: 901, where the scripted
// waiter Max takes an order at a café, and 902, where the AI chatbot Vera asks about the learner's
// weekend. Both answer from what the learner writes: Max finds the drink and the food on his menu
// in the message (a choice counts as its text) and bills what was ordered; Vera asks about the
// words the learner used, asks again for a whole sentence when a message is too short, and after
// three answers says the conversation has gone as far as it goes. The conversation's state travels
// in the rounds' dialog-state id, which the app sends back as the situation.
package backend

import api.ApiResponse
import api.ChatbotApi
import chatbot.messages.ChatControlAction
import chatbot.model.ChatbotChoiceModel
import chatbot.model.ChatbotDialogStateModel
import chatbot.model.ChatbotMessageModel
import chatbot.model.ChatbotResponseModelImpl
import com.belriria.student.feature.dashboard.learning.chatbot.Chatbot
import com.belriria.student.feature.dashboard.learning.chatbot.StandardChatbot
import com.belriria.student.feature.dashboard.learning.chatbot.VeldaVia
import com.belriria.student.model.core.LanguageRes
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.core.TargetLanguage
import lesson.Lesson
import lesson.LessonItem
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StandInChatbot @Inject constructor(private val server: StandInServer) : ChatbotApi {

    override suspend fun sendMessage(
        token: String?,
        chatbotId: Long,
        text: String?,
        choiceId: Long?,
        action: ChatControlAction?,
        situation: String,
    ): ApiResponse<ChatbotResponseModelImpl> = server.withAccount(token) {
        val message = text ?: choiceId?.let { id -> (MENU + NOTHING).firstOrNull { it.id == id }?.choice }
        when (chatbots.firstOrNull { it.id == chatbotId }) {
            is StandardChatbot -> ApiResponse(waiter(message, action, situation))
            is VeldaVia -> ApiResponse(vera(message, situation))
            null -> ApiResponse(null, api.ApiError(404, "No such chatbot."))
        }
    }

    /** Max: greets and asks for a drink, then for food, then bills the order and closes. */
    private fun waiter(message: String?, action: ChatControlAction?, situation: String): ChatbotResponseModelImpl {
        if (action == ChatControlAction.START_CONVERSATION) return drinkRound(0, "Hi, I am Max. What would you like to drink?")
        val words = words(message.orEmpty())
        return when {
            situation.startsWith("food:") -> {
                val drink = MENU.first { it.name == situation.removePrefix("food:") }
                val food = MENU.filter { it.isFood }.firstOrNull { it.name in words }
                if (food == null && "no" !in words) {
                    foodRound(drink, 1, "Sorry, I did not get that. We have ${names(MENU.filter { it.isFood })}. Or would you like nothing?")
                } else {
                    val order = listOfNotNull(drink, food)
                    response(
                        0, listOf("One ${order.joinToString(" and one ") { it.name }}: that is ${order.sumOf { it.price }} euros, please. Thank you, goodbye!"),
                        emptyList(), "paid", isFinal = true,
                    )
                }
            }
            else -> {
                val drink = MENU.filter { !it.isFood }.firstOrNull { it.name in words }
                if (drink == null) drinkRound(1, "Sorry, I did not get that. We have ${names(MENU.filter { !it.isFood })}.")
                else foodRound(drink, 0, "One ${drink.name}, coming up! Would you like something to eat?")
            }
        }
    }

    private fun drinkRound(repeatCount: Int, text: String) =
        response(repeatCount, listOf(text), MENU.filter { !it.isFood }.map { ChatbotChoiceModel(it.choice, it.id) }, "drink")

    private fun foodRound(drink: MenuItem, repeatCount: Int, text: String) =
        response(repeatCount, listOf(text), (MENU.filter { it.isFood } + NOTHING).map { ChatbotChoiceModel(it.choice, it.id) }, "food:${drink.name}")

    /** Vera: asks about the words the learner used; the situation counts the learner's answers. */
    private fun vera(message: String?, situation: String): ChatbotResponseModelImpl {
        val answers = situation.removePrefix("turn:").toIntOrNull() ?: 0
        val words = words(message.orEmpty())
        if (words.size < 3) {
            return response(1, listOf("Please tell me in a whole sentence: what did you do at the weekend?"), emptyList(), "turn:$answers")
        }
        val topic = words.filter { it !in COMMON_WORDS }.maxByOrNull { it.length } ?: words.last()
        return if (answers + 1 >= VERA_ANSWERS) {
            response(0, listOf(ChatbotMessageModel("Thank you for telling me about $topic!", ChatControlAction.AI_MAX_PROGRESS_REACHED)), "turn:${answers + 1}")
        } else {
            response(0, listOf("You wrote about $topic. What did you like about $topic?"), emptyList(), "turn:${answers + 1}")
        }
    }

    private fun response(repeatCount: Int, texts: List<String>, choices: List<ChatbotChoiceModel>, state: String, isFinal: Boolean = false) =
        ChatbotResponseModelImpl(repeatCount, texts.map { ChatbotMessageModel(it) }, choices, null, isFinal, ChatbotDialogStateModel(state, null))

    private fun response(repeatCount: Int, messages: List<ChatbotMessageModel>, state: String) =
        ChatbotResponseModelImpl(repeatCount, messages, emptyList(), null, false, ChatbotDialogStateModel(state, null))

    private fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}]+")).filter { it.isNotEmpty() }

    private fun names(items: List<MenuItem>) = items.joinToString(", ") { it.name }

    private class MenuItem(val id: Long, val name: String, val price: Int, val isFood: Boolean, val choice: String = "A $name, please.")

    companion object {
        private val MENU = listOf(
            MenuItem(1, "coffee", 3, false), MenuItem(2, "tea", 2, false), MenuItem(3, "juice", 3, false),
            MenuItem(11, "croissant", 2, true), MenuItem(12, "sandwich", 4, true), MenuItem(13, "cake", 3, true),
        )
        private val NOTHING = MenuItem(10, "nothing", 0, true, "No, thank you.")

        private const val VERA_ANSWERS = 3

        private val COMMON_WORDS = setOf("i", "you", "we", "the", "a", "an", "and", "my", "to", "at", "it", "was", "were", "did", "went", "had", "with", "on", "in", "of", "very", "then", "weekend")

        private val chatbots: List<Chatbot> = listOf(
            StandardChatbot(1, "Max"),
            VeldaVia(2, "Vera", TargetLanguage(LanguageRes.EN, listOf(LanguageRes.HU), isAvailable = true), "You meet Vera at work on Monday morning. She asks about your weekend."),
        )

        /** The chatbot lessons, which PracticeLessonServer lists as the conversation lessons. */
        val lessons = listOf(
            Lesson(901, "At the café", listOf(LessonItem.ChatbotItem(chatbots[0])), LessonType.CHAT_BOT),
            Lesson(902, "Your weekend", listOf(LessonItem.ChatbotItem(chatbots[1])), LessonType.AI_CHAT_BOT),
        )

        /** The chatbot lesson [id], if it is one. */
        fun lesson(id: Long): Lesson? = lessons.firstOrNull { it.id == id }
    }
}
