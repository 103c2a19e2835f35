package lesson

import com.belriria.student.model.core.LessonType

/** A lesson of the course. */
data class Lesson(val id: Long, val title: String, val type: LessonType)
