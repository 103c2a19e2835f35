package lesson

/** A lesson of the course. */
data class Lesson(val id: Long, val title: String)
