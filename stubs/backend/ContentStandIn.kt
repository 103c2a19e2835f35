// Stand-in for the Belriria backend's level calls (api.ContentApi), which can't be reached from
// this machine: it answers from the course StandInCourse ships and the exercises the session has
// solved there. A lesson is done when all its exercises are solved right.
package backend

import api.ApiResponse
import api.ContentApi
import com.belriria.student.model.user.LevelNameDetails
import content.ContentSkeletonItem
import content.ExamRequirement
import hud.HudCounters
import hud.HudData
import javax.inject.Inject
import javax.inject.Singleton
import progressions.LevelProgression
import progressions.LevelProgressions

@Singleton
class ContentStandIn @Inject constructor(private val course: StandInCourse) : ContentApi {

    /** The unit's heading, its lessons, the first level's exam under its own heading, then the level's test. */
    override suspend fun getContentSkeleton(level: Int): ApiResponse<List<ContentSkeletonItem>> {
        val content = course.level(level) ?: return noLevel()
        val lessons = content.lessons.map { ContentSkeletonItem.Lesson(it.id, it.title, it.type, it.isProContent) }
        val exam = course.exam.takeIf { level == 0 }?.let { listOf(EXAM_SECTION, ContentSkeletonItem.Lesson(it.id, it.title, it.type, false, EXAM_REQUIREMENT)) }.orEmpty()
        return ApiResponse(listOf(ContentSkeletonItem.Section(content.unitTitle, content.unitSubtitle)) + lessons + exam + ContentSkeletonItem.LevelTest(level))
    }

    /** The level's name over its lessons done, begun and not begun. */
    override suspend fun getLevelInfo(token: String?, level: Int): ApiResponse<HudData> {
        token ?: return course.unauthorized()
        val content = course.level(level) ?: return noLevel()
        val done = content.lessons.count { course.isDone(token, it) }
        val begun = content.lessons.count { course.solvedExercises(token, it) > 0 } - done
        val counters = HudCounters(content.details.displayName, done, begun, content.lessons.size - done - begun)
        return ApiResponse(HudData(HudData.Content(counters)))
    }

    /** Every level, with the percentage of its lessons done; a level without lessons can't be chosen. */
    override suspend fun getLevelProgressions(token: String?): ApiResponse<LevelProgressions> {
        token ?: return course.unauthorized()
        return ApiResponse(LevelProgressions(course.levels.map { level ->
            val progress = if (level.lessons.isEmpty()) 0 else 100 * level.lessons.count { course.isDone(token, it) } / level.lessons.size
            LevelProgression(level.details.level, level.details.displayLevel, level.details.displayName, level.lessons.isNotEmpty(), progress, level.details)
        }))
    }

    /** The level's name; the user record, which the app updates, keeps the level. */
    override suspend fun changeLevel(token: String?, level: Int, levelSetExternally: Boolean): ApiResponse<LevelNameDetails> {
        token ?: return course.unauthorized()
        return ApiResponse(course.level(level)?.details ?: return noLevel())
    }

    private fun noLevel() = course.failure(404, "No such level.")

    private companion object {
        /** The heading of the exam, which the backend puts in a public-administration learner's map, and the requirement it has not met yet. */
        val EXAM_SECTION = ContentSkeletonItem.Section("Exam", "Public administration")
        val EXAM_REQUIREMENT = ExamRequirement("Public administration exam", "The exam opens once your office has scheduled it for you.")
    }
}
