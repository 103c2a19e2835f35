// Stand-in for the Belriria backend's lesson calls (api.LessonApi), which can't be reached from
// this machine: it answers from the course StandInCourse ships and the exercises the session has
// solved there.
package backend

import api.ApiResponse
import api.LessonApi
import javax.inject.Inject
import javax.inject.Singleton
import lesson.Lesson
import lesson.LessonProgress

@Singleton
class LessonStandIn @Inject constructor(private val course: StandInCourse) : LessonApi {
    override suspend fun getLesson(id: Long): ApiResponse<Lesson> {
        val lesson = course.lesson(id) ?: return noLesson()
        return ApiResponse(Lesson(lesson.id, lesson.title, lesson.type))
    }

    override suspend fun getLessonProgress(token: String?, id: Long): ApiResponse<LessonProgress> {
        token ?: return course.unauthorized()
        val lesson = course.lesson(id) ?: return noLesson()
        return ApiResponse(LessonProgress(course.solvedExercises(token, lesson), lesson.exercises.size))
    }

    private fun noLesson() = course.failure(404, "No such lesson.")
}
