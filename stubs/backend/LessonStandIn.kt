// Stand-in for the Belriria backend's lesson calls (api.LessonApi), which can't be reached from
// this machine: it answers from the course StandInCourse ships and the exercises the session has
// solved there. A lesson's items are its content items, then its exercises as FillTheGapStandIn
// and StandInExercises serve them. A finished lesson's XP go to the
// account's level in StandInServer, and the lesson, with the time spent on it since the account
// opened it, to the account's finished lessons there (its learning results), which tell whether
// to ask for a review.
package backend

import android.os.SystemClock
import api.ApiResponse
import api.LessonApi
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.LessonResultSummary
import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.SkillType
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.learning.lesson.LessonContent
import com.belriria.student.model.user.UserLevel
import lesson.Lesson
import lesson.LessonItem
import lesson.content.LessonInstruction
import lesson.LessonProgress

@Singleton
class LessonStandIn @Inject constructor(private val course: StandInCourse, private val server: StandInServer) : LessonApi {
    /** When each account last opened each lesson (account id to lesson id), by the elapsed-time clock. */
    private val openedAt = mutableMapOf<Pair<Long, Long>, Long>()

    override suspend fun getLesson(token: String?, id: Long): ApiResponse<Lesson> {
        server.account(token)?.let { synchronized(openedAt) { openedAt[it.id to id] = SystemClock.elapsedRealtime() } }
        StandInChatbot.lesson(id)?.let { return ApiResponse(it) }
        val lesson = course.lesson(id) ?: return noLesson()
        val exercises = lesson.exercises.mapNotNull { StandInExercises.models[it.id] }.map { LessonItem.ExerciseItem(it(id.toString())) }
        return ApiResponse(Lesson(lesson.id, lesson.title, lesson.contents.map { (title, text) -> LessonItem.Content(LessonContent(title, text, LessonInstruction.READ)) } + exerciseItems(lesson) + exercises, type = lesson.type))
    }

    /** The placement test, or the level test of [level], as a lesson. */
    override suspend fun getTest(token: String?, type: LessonType, level: Int): ApiResponse<Lesson> =
        course.test(type, level)?.let { getLesson(token, it.id) } ?: noLesson()

    override suspend fun getLessonProgress(token: String?, id: Long): ApiResponse<LessonProgress> {
        token ?: return course.unauthorized()
        val lesson = course.lesson(id) ?: return noLesson()
        return ApiResponse(LessonProgress(course.solvedExercises(token, lesson), lesson.exercises.size))
    }

    /**
     * Each content item read gives CONTENT_XP in reading and each exercise solved right
     * EXERCISE_XP in its skill; the XP go to the user's points, and a level is reached each time
     * the points make up the next level's.
     */
    override suspend fun finishLesson(token: String?, id: Long): ApiResponse<LessonResultSummary> {
        val lesson = course.lesson(id) ?: StandInChatbot.lesson(id)?.let { StandInCourse.Lesson(it.id, it.title, emptyList()) } ?: return noLesson()
        return server.withAccount(token) { user ->
            val solved = lesson.exercises.filter { course.isSolved(token!!, it.id) }
            val xpBySkill = (List(lesson.contents.size) { "reading" to CONTENT_XP } + solved.map { it.skill to EXERCISE_XP })
                .groupBy({ it.first }, { it.second }).mapValues { it.value.sum() }
            val collectedXp = xpBySkill.values.sum()
            var level = user.level.level
            var points = user.level.points + collectedXp
            while (points >= user.level.nextLevelPoints) {
                points -= user.level.nextLevelPoints
                level++
            }
            val updated = user.copy(level = UserLevel(level, user.level.level, points, user.level.nextLevelPoints))
            server.update(updated)
            val millisSpent = synchronized(openedAt) { openedAt.remove(user.id to id) }?.let { SystemClock.elapsedRealtime() - it } ?: 0L
            val askForReview = server.recordFinishedLesson(user, StandInServer.FinishedLesson(lesson.id, LocalDate.now(), millisSpent))
            ApiResponse(
                LessonResultSummary(
                    lesson.id, lesson.title, null, collectedXp, xpBySkill.map { (skill, xp) -> SkillType(skill, "+$xp XP") }, emptyList(),
                    updated, null, solved.size, lesson.exercises.size, updated.currentLevelNameDetails, null, askForReview, course.isDone(token!!, lesson),
                )
            )
        }
    }

    /** The lesson's fill-the-gap exercises, as FillTheGapStandIn serves them. */
    private fun exerciseItems(lesson: StandInCourse.Lesson): List<LessonItem> =
        lesson.exercises.mapNotNull { FillTheGapStandIn.exercise(it.id, lesson.id) ?: FillTheGapStandIn.shared(it, lesson) }.map { LessonItem.ExerciseItem(it) }

    private fun noLesson() = course.failure(404, "No such lesson.")

    private companion object {
        const val CONTENT_XP = 5
        const val EXERCISE_XP = 10
    }
}
