// Stand-in for the Belriria backend's lesson calls (api.LessonApi), which can't be reached from
// this machine: it answers from the course StandInCourse ships and the exercises the session has
// solved there. A lesson's items are its content items; an exercise type's screen adds its
// exercises to them as that type joins the lesson player.
package backend

import api.ApiResponse
import api.LessonApi
import javax.inject.Inject
import javax.inject.Singleton
import com.belriria.student.model.learning.lesson.LessonContent
import lesson.Lesson
import lesson.LessonItem
import lesson.content.LessonInstruction
import lesson.LessonProgress

@Singleton
class LessonStandIn @Inject constructor(private val course: StandInCourse) : LessonApi {
    override suspend fun getLesson(id: Long): ApiResponse<Lesson> {
        val lesson = course.lesson(id) ?: return noLesson()
        return ApiResponse(Lesson(lesson.id, lesson.title, lesson.contents.map { (title, text) -> LessonItem.Content(LessonContent(title, text, LessonInstruction.READ)) }))
    }

    override suspend fun getLessonProgress(token: String?, id: Long): ApiResponse<LessonProgress> {
        token ?: return course.unauthorized()
        val lesson = course.lesson(id) ?: return noLesson()
        return ApiResponse(LessonProgress(course.solvedExercises(token, lesson), lesson.exercises.size))
    }

    private fun noLesson() = course.failure(404, "No such lesson.")
}
