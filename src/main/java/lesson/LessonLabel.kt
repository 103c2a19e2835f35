package lesson

/** How far the lesson has got: the items reached, of all its items. */
data class LessonLabel(val current: Int, val total: Int)
