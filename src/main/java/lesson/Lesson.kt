package lesson

/** A lesson of the course, with the items it plays in turn. */
data class Lesson(val id: Long, val title: String, val items: List<LessonItem> = emptyList())
