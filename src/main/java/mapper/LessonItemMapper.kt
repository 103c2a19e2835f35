package mapper

import lesson.Lesson
import lesson.LessonAvailabilityStatus
import listitems.ListItem

/** A practice lesson as a row of the practice-lessons list. */
object LessonItemMapper {
    fun map(lesson: Lesson): ListItem.LessonItem = ListItem.LessonItem(
        id = lesson.id,
        title = lesson.title,
        type = lesson.practiceType,
        isLocked = lesson.status == LessonAvailabilityStatus.LOCKED,
        isDisabled = false,
    )
}
