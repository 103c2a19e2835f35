package lessontype

import com.belriria.student.model.core.LessonType

/** The lesson player's lesson type for a practice lesson's backend type ("grammar", "chatbot" or the AI chatbot's "ai_chatbot"). */
object LessonTypeMapper {
    fun map(type: String): LessonType = when (type) {
        "chatbot" -> LessonType.CHAT_BOT
        "ai_chatbot" -> LessonType.AI_CHAT_BOT
        else -> LessonType.GRAMMAR
    }
}
