// Stand-in for the Belriria backend's practice-lesson search (api.PracticeLessonApi), which can't
// be reached from this machine: it ships grammar and conversation lessons, the first three of each
// type free and the others Pro content, and pages those whose title holds the search text.
package backend

import api.ApiResponse
import api.PracticeLessonApi
import javax.inject.Inject
import javax.inject.Singleton
import lesson.Lesson
import lesson.LessonAvailabilityStatus

@Singleton
class PracticeLessonServer @Inject constructor(private val accounts: StandInServer) : PracticeLessonApi {
    private val lessons = mapOf(
        "grammar" to listOf(
            "Present simple", "Present continuous", "Past simple", "Past continuous", "Present perfect",
            "Future with will", "Future with going to", "Modal verbs", "First conditional", "Passive voice",
            "Present perfect continuous", "Past perfect",
        ),
        "chatbot" to listOf(
            "Ordering at a restaurant", "Checking in at a hotel", "Asking for directions", "Small talk at work",
            "Shopping for clothes", "At the doctor's",
        ),
    )
    private val freeLessons = 3

    override suspend fun searchPracticeLessons(
        token: String?, type: String, searchText: String, page: Int, pageSize: Int,
    ): ApiResponse<List<Lesson>> = accounts.withAccount(token) { user ->
        val found = lessons[type].orEmpty().mapIndexed { index, title ->
            val status = if (user.isPro || index < freeLessons) LessonAvailabilityStatus.AVAILABLE else LessonAvailabilityStatus.LOCKED
            Lesson(if (type == "grammar") 500L + index else 600L + index, title, practiceType = type, status = status)
        }.filter { it.title.contains(searchText, ignoreCase = true) }
        ApiResponse(found.chunked(pageSize).getOrElse(page - 1) { emptyList() })
    }
}
