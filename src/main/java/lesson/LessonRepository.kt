package lesson

import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.LessonResultSummary
import com.belriria.student.model.core.LessonType
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType

/** The course's lessons and the user's progress in them. */
interface LessonRepository {
    suspend fun getLesson(id: Long): Lesson

    /** The placement test, or the level test of [level], by its [type]. */
    suspend fun getTest(type: LessonType, level: Int): Lesson

    /** The lesson that practises the expressions of the list [listType]. */
    suspend fun getExpressionLesson(listType: ExpressionListType): Lesson

    suspend fun getLessonProgress(id: Long): LessonProgress

    /** Ends the lesson played; its result summary comes back. */
    suspend fun finishLesson(id: Long): LessonResultSummary
}
