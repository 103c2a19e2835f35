package content

import com.belriria.student.model.core.LessonType

/**
 * An entry of a level's lesson map, in the map's order: a section's heading, a lesson of the
 * section, or the level's test at the end.
 */
sealed class ContentSkeletonItem {
    data class Section(val title: String, val subtitle: String) : ContentSkeletonItem()

    /** A lesson; Pro content is for Pro users only; exams say what they require. */
    data class Lesson(
        val id: Long,
        val title: String,
        val type: LessonType,
        val isProContent: Boolean,
        val examRequirement: ExamRequirement? = null,
    ) : ContentSkeletonItem()

    data class LevelTest(val level: Int) : ContentSkeletonItem()
}
