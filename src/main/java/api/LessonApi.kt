package api

import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.LessonResultSummary
import com.belriria.student.model.core.LessonType
import lesson.Lesson
import lesson.LessonProgress

/** The backend's lesson calls. Calls on the signed-in user's progress send its session token. */
interface LessonApi {
    /** The lesson, opened by the signed-in user of the session token if there is one. */
    suspend fun getLesson(token: String?, id: Long): ApiResponse<Lesson>

    /** The test of the [type] as a lesson: the placement test, or the level test of [level]. */
    suspend fun getTest(token: String?, type: LessonType, level: Int): ApiResponse<Lesson>

    suspend fun getLessonProgress(token: String?, id: Long): ApiResponse<LessonProgress>

    /** Ends the lesson played: the XP it gave, added to the user's level. */
    suspend fun finishLesson(token: String?, id: Long): ApiResponse<LessonResultSummary>
}
