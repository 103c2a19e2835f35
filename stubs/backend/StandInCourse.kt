// Stand-in for the Belriria backend's course, which can't be reached from this machine: the small
// course it ships in memory (three levels, each with a unit of two lessons of two exercises with
// their solutions; A0 has a third, of fill-the-gap exercises, and a Pro bonus lesson and a Pro lesson more, A2 a
// lesson for each further exercise screen), the practice tab's grammar lessons, a grammar lesson and an audio and video
// lesson outside the levels (16693 and -1, which the debug home opens), the placement test, each level's test and an
// exam, and the exercises each session has solved right. ContentStandIn, LessonStandIn and ExerciseStandIn answer the
// app's calls on it.
package backend

import api.ApiError
import api.ApiResponse
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.user.LevelNameDetails
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StandInCourse @Inject constructor() {
    class Level(val details: LevelNameDetails, val unitTitle: String, val unitSubtitle: String, val lessons: List<Lesson>)

    /** A lesson of a type: its content items (a heading and a text each), played before its exercises; Pro content is for Pro users only. */
    class Lesson(
        val id: Long, val title: String, val exercises: List<Exercise>, val contents: List<Pair<String, String>> = emptyList(),
        val type: LessonType = LessonType.GRAMMAR, val isProContent: Boolean = false,
    )

    /** An exercise's solution: the right answer for each place in it (a gap, a letter's place, a question), and the skill it trains; gaps come with their text. */
    class Exercise(val id: Long, val solution: Map<Long, String>, val skill: String, val text: String? = null)

    val levels = listOf(
        Level(
            LevelNameDetails(0, "A0", "Beginner", null), "Hello!", "Greetings and numbers", listOf(
                Lesson(101, "Saying hello", listOf(gaps(1011, "{Hello}, I {am} Anna."), choices(1012, 1L to 12L, 2L to 21L)), listOf("Greetings" to "Say Hello when you meet someone and Goodbye when you leave.", "Introducing yourself" to "Say your name with I am: I am Anna.")),
                Lesson(102, "Numbers", listOf(gaps(1021, "{t}{w}{o}"), said(1022, "Good morning")), listOf("Counting" to "One, two, three: the first numbers.", "Spelling numbers" to "Two is spelt t-w-o.")),
                Lesson(107, "Bonus: the weekend", listOf(gaps(1071, "We {go} hiking.")), type = LessonType.BONUS, isProContent = true),
                Lesson(108, "Shopping", listOf(gaps(1081, "How {much} is it?")), type = LessonType.EXPRESSION_EXERCISE, isProContent = true),
                Lesson(103, "Hello in gaps", FillTheGapStandIn.exercises.map { gaps(it.id, it.text) }),
            )
        ),
        Level(
            LevelNameDetails(1, "A1", "Elementary", null), "My day", "Food and work", listOf(
                Lesson(111, "Breakfast", listOf(gaps(1111, "I {eat} bread for breakfast."), choices(1112, 0L to 3L)), listOf("Food words" to "Bread, eggs and tea are breakfast foods.", "Eating" to "I eat, you eat, she eats.")),
                Lesson(112, "At work", listOf(choices(1121, -1L to 2L), gaps(1122, "She {works} in an office.")), listOf("Jobs" to "A teacher works in a school, a clerk in an office.", "Present simple" to "She works: add -s after he, she and it.")),
            )
        ),
        Level(
            LevelNameDetails(2, "A2", "Pre-intermediate", null), "Travel", "Airports and hotels", listOf(
                Lesson(121, "At the airport", listOf(gaps(1211, "The plane {leaves} at six."), said(1212, "Where is the gate?")), listOf("At the gate" to "Ask Where is the gate? when you look for your plane.", "Times" to "The plane leaves at six: the present simple for timetables.")),
                Lesson(122, "At the hotel", listOf(gaps(1221, "I {have} a reservation."), choices(1222, 1L to 13L)), listOf("Checking in" to "Say I have a reservation at the desk.", "Rooms" to "A single room has one bed, a double room one big bed.")),
                Lesson(123, "Tom's day", listOf(choices(1231, 1L to 12L, 2L to 21L), Exercise(1232, mapOf(3L to "31"), "listening"))),
                Lesson(104, "Hello by ear", listOf(gaps(1041, GapExercisesStandIn.BLANKS_TEXT))),
                Lesson(105, "Word order", listOf(gaps(1051, GapExercisesStandIn.DRAG_AND_DROP_TEXT))),
                Lesson(106, "Letters", listOf(gaps(1061, GapExercisesStandIn.ZALROVO_TEXT))),
                Lesson(124, "What is on the picture?", listOf(Exercise(1241, mapOf(0L to "2"), "reading"))),
                Lesson(125, "At the station", listOf(Exercise(1251, mapOf(-1L to "3"), "listening"))),
                Lesson(126, "In the street", listOf(Exercise(1261, mapOf(1L to "area:0,0,0.5,0.5", 2L to "area:0.5,0.5,1,1"), "reading"))),
                Lesson(127, "Pets in pairs", listOf(Exercise(1271, mapOf(1L to "1", 2L to "2"), "reading"))),
                Lesson(128, "Meeting people", listOf(said(1281, StandInExercises.PRONUNCIATION_TEXT))),
                Lesson(135, "Which one is different?", listOf(Exercise(1351, mapOf(0L to "3"), "reading"))),
            )
        ),
    )

    /** The public-administration exam of the first level, which its map shows locked; it is no lesson of the level. */
    val exam = Lesson(109, "Public administration exam", emptyList(), type = LessonType.PA_EXAM_FOR_LEVEL)

    /** The placement test, a question of each level, which the player asks for by its type. */
    private val placementTest = Lesson(
        900, "Placement test", listOf(gaps(9001, "I {am} Tom."), gaps(9002, "She {works} in an office."), gaps(9003, "The plane {leaves} at six.")), type = LessonType.PLACEMENT_TEST,
    )

    /** Each level's test, by level, which the player asks for by its type and the level. */
    private val levelTests = mapOf(
        0 to Lesson(190, "A0 level test", listOf(gaps(1901, "Good {morning}, my name {is} Anna.")), type = LessonType.LEVEL_TEST),
        1 to Lesson(191, "A1 level test", listOf(gaps(1911, "He {eats} eggs and {drinks} tea.")), type = LessonType.LEVEL_TEST),
        2 to Lesson(192, "A2 level test", listOf(gaps(1921, "I {have} a room at the {hotel}.")), type = LessonType.LEVEL_TEST),
    )

    /** The practice tab's grammar lessons, which PracticeLessonServer lists: each one's rule to read and its fill-the-gap exercise. */
    private val practiceLessons = PracticeLessonServer.grammar.map { Lesson(it.id, it.title, listOf(gaps(it.exercise.id, it.exercise.text)), listOf(it.title to it.rule)) }

    /**
     * Lessons in no level, opened by their id: the practice tab's grammar lessons, the grammar lesson and the audio and video lesson
     * (-1, with the listening and video exercises of lessons 123 and 125) that the debug home opens, the tests and the exam.
     */
    val otherLessons = practiceLessons + listOf(
        Lesson(-1, "Listen and watch", levels.flatMap { it.lessons }.filter { it.id == 123L || it.id == 125L }.flatMap { it.exercises }, type = LessonType.AUDIO_VIDEO_LESSON),
        Lesson(16693, "Grammar: the present simple", listOf(gaps(166931, "She {drinks} tea every morning.")), listOf("The present simple" to "Use it for habits: I drink, she drinks."), LessonType.GRAMMAR),
    ) + placementTest + levelTests.values + exam

    /** The placement test, or the level test of [level]. */
    fun test(type: LessonType, level: Int): Lesson? = when (type) {
        LessonType.PLACEMENT_TEST -> placementTest
        LessonType.LEVEL_TEST -> levelTests[level]
        else -> null
    }

    /** The exercises solved right, by session token. */
    private val solved = mutableMapOf<String, MutableSet<Long>>()

    fun level(level: Int): Level? = levels.firstOrNull { it.details.level == level }

    fun lesson(id: Long): Lesson? = (levels.flatMap { it.lessons } + otherLessons).firstOrNull { it.id == id }

    fun exercise(id: Long): Exercise? = (levels.flatMap { it.lessons } + otherLessons).flatMap { it.exercises }.firstOrNull { it.id == id }

    @Synchronized
    fun solvedExercises(token: String, lesson: Lesson): Int = lesson.exercises.count { it.id in solved[token].orEmpty() }

    @Synchronized
    fun isSolved(token: String, exerciseId: Long): Boolean = exerciseId in solved[token].orEmpty()

    fun isDone(token: String, lesson: Lesson): Boolean = solvedExercises(token, lesson) == lesson.exercises.size

    @Synchronized
    fun markSolved(token: String, exerciseId: Long) {
        solved.getOrPut(token) { mutableSetOf() } += exerciseId
    }

    fun unauthorized() = failure(401, "Not signed in.")

    fun failure(code: Int, message: String) = ApiResponse<Nothing>(null, ApiError(code, message))

    private companion object {
        /** Gaps in a text: each one's answer stands in braces. */
        fun gaps(id: Long, text: String) =
            Exercise(id, Regex("\\{(.*?)\\}").findAll(text).withIndex().associate { (gap, match) -> gap.toLong() to match.groupValues[1] }, "writing", text)

        /** Questions with the id of each one's right answer. */
        fun choices(id: Long, vararg answerIdByQuestionId: Pair<Long, Long>) =
            Exercise(id, answerIdByQuestionId.associate { (question, answer) -> question to answer.toString() }, "reading")

        /** A phrase to say. */
        fun said(id: Long, phrase: String) = Exercise(id, mapOf(0L to phrase), "speaking")
    }
}
