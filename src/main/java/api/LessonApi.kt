package api

import lesson.Lesson
import lesson.LessonProgress

/** The backend's lesson calls. Calls on the signed-in user's progress send its session token. */
interface LessonApi {
    suspend fun getLesson(id: Long): ApiResponse<Lesson>

    suspend fun getLessonProgress(token: String?, id: Long): ApiResponse<LessonProgress>
}
