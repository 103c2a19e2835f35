package lesson

import com.belriria.student.model.core.LessonType

/**
 * A lesson of the course, of a type, with the items it plays in turn; practice lessons also carry
 * their backend type ("grammar", "chatbot") and whether the user may start them.
 */
data class Lesson(
    val id: Long,
    val title: String,
    val items: List<LessonItem> = emptyList(),
    val type: LessonType = LessonType.GRAMMAR,
    val practiceType: String = "",
    val status: LessonAvailabilityStatus = LessonAvailabilityStatus.AVAILABLE,
)
