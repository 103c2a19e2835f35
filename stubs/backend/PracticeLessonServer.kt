// Stand-in for the Belriria backend's practice-lesson search (api.PracticeLessonApi), which can't
// be reached from this machine: it ships grammar lessons (each a rule to read and a fill-the-gap
// exercise on it, which StandInCourse serves as lessons; the first three free, the others Pro
// content) and lists StandInChatbot's chatbot lessons as the conversation lessons, and pages those
// whose title holds the search text.
package backend

import api.ApiResponse
import api.PracticeLessonApi
import com.belriria.student.model.core.LessonType
import javax.inject.Inject
import javax.inject.Singleton
import learning.ExerciseType
import lesson.Lesson
import lesson.LessonAvailabilityStatus

@Singleton
class PracticeLessonServer @Inject constructor(private val accounts: StandInServer) : PracticeLessonApi {
    private val freeLessons = 3

    override suspend fun searchPracticeLessons(
        token: String?, type: String, searchText: String, page: Int, pageSize: Int,
    ): ApiResponse<List<Lesson>> = accounts.withAccount(token) { user ->
        val lessons = when (type) {
            "grammar" -> grammar.map { Lesson(it.id, it.title, practiceType = type) }
            // The AI chatbot's lessons have a type of their own.
            "chatbot" -> StandInChatbot.lessons.map { Lesson(it.id, it.title, practiceType = if (it.type == LessonType.AI_CHAT_BOT) "ai_chatbot" else type) }
            else -> emptyList()
        }
        val found = lessons.mapIndexed { index, lesson ->
            lesson.copy(status = if (user.isPro || index < freeLessons) LessonAvailabilityStatus.AVAILABLE else LessonAvailabilityStatus.LOCKED)
        }.filter { it.title.contains(searchText, ignoreCase = true) }
        ApiResponse(found.chunked(pageSize).getOrElse(page - 1) { emptyList() })
    }

    /** A grammar lesson: the rule it teaches and its exercise, whose answer stands in braces. */
    class Grammar(val id: Long, val title: String, val rule: String, val exercise: FillTheGapStandIn.Gaps)

    companion object {
        val grammar = listOf(
            grammar(500, "Present simple", "Use it for habits and facts: I work, she works.", "She {works} in a bank.", "work", "works", "working"),
            grammar(501, "Present continuous", "Use am, is or are with -ing for what is happening now.", "They {are} playing football now.", "is", "are", "am"),
            grammar(502, "Past simple", "Use it for finished actions in the past: I walked, she went.", "Yesterday I {visited} my grandmother.", "visit", "visits", "visited"),
            grammar(503, "Past continuous", "Use was or were with -ing for an action going on in the past.", "I {was} reading when you called.", "was", "were", "am"),
            grammar(504, "Present perfect", "Use have or has with the past participle for experiences up to now.", "She {has} seen that film twice.", "have", "has", "had"),
            grammar(505, "Future with will", "Use will for decisions made now and for predictions.", "I think it {will} rain tomorrow.", "will", "is", "does"),
            grammar(506, "Future with going to", "Use am, is or are going to for plans.", "We are going {to} visit Rome.", "to", "for", "at"),
            grammar(507, "Modal verbs", "Can, must and should come before a verb without to.", "You {should} see a doctor.", "should", "shoulds", "to should"),
            grammar(508, "First conditional", "If with the present simple, then will with a verb: for likely results.", "If it rains, we {will} stay at home.", "will", "would", "are"),
            grammar(509, "Passive voice", "Use be with the past participle when the action matters more than who does it.", "The letter {was} written by Anna.", "was", "did", "has"),
            grammar(510, "Present perfect continuous", "Use have or has been with -ing for an action that began in the past and goes on.", "I have {been} waiting for an hour.", "been", "being", "be"),
            grammar(511, "Past perfect", "Use had with the past participle for an action before another past action.", "The train {had} left when we arrived.", "had", "has", "have"),
        )

        private fun grammar(id: Long, title: String, rule: String, text: String, vararg options: String) =
            Grammar(id, title, rule, FillTheGapStandIn.Gaps(id * 10 + 1, ExerciseType.FILL_THE_GAP_GRAMMAR, "Choose the word for the gap.", text, listOf(options.toList())))
    }
}
