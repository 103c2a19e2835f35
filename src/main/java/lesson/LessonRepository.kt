package lesson

import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.LessonResultSummary
import com.belriria.student.model.core.LessonType

/** The course's lessons and the user's progress in them. */
interface LessonRepository {
    suspend fun getLesson(id: Long): Lesson

    /** The placement test, or the level test of [level], by its [type]. */
    suspend fun getTest(type: LessonType, level: Int): Lesson

    suspend fun getLessonProgress(id: Long): LessonProgress

    /** Ends the lesson played; its result summary comes back. */
    suspend fun finishLesson(id: Long): LessonResultSummary
}
