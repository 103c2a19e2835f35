package content

import answer.GapAnswer
import app.events.EventBus
import app.request.EvaluationRequest
import backend.ContentStandIn
import backend.ExerciseStandIn
import backend.ExpressionServer
import backend.LessonStandIn
import backend.StandInCourse
import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.network.error.BelririaApiError
import evaluation.AnswerPair
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import learning.exercise.dalsalix.ExerciseWithGapsSolution
import lesson.LessonProgress
import lesson.LessonRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.ExerciseRepositoryImpl
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class CourseRepositoriesTest {
    /**
     * Sharing one server and course among all repositories is what lets exercise answers change
     * lesson and level progress.
     */
    private val server = StandInServer()
    private val users = DatabaseModule().run { UserRepositoryImpl(userDao(database(RuntimeEnvironment.getApplication())), server) }
    private val course = StandInCourse()
    private val content = ContentRepositoryImpl(users, ContentStandIn(course), EventBus())
    private val lessons = LessonRepositoryImpl(users, LessonStandIn(course, server), ExpressionServer(server))
    private val exercises = ExerciseRepositoryImpl(users, ExerciseStandIn(course))

    @Before
    fun signIn() = runBlocking {
        // single requires exactly one emission from login.
        users.login(false, null, "google-ann", AuthenticationProvider.GOOGLE, "android-1", "en", false, false, false, false, null, null, null).single()
        // Unit makes runBlocking return Unit, since JUnit only runs @Before methods that return
        // void.
        Unit
    }

    /**
     * Builds a gap solution for exercise 1011 of lesson 101, keying each answer by its index; for
     * example, gaps("hello", "is") gives 0 to GapAnswer("hello", 40, false) and 1 to
     * GapAnswer("is", 41, false).
     */
    private fun gaps(vararg answers: String) =
        ExerciseWithGapsSolution(101, 1011, "session", answers.withIndex().associate { (gap, text) -> gap.toLong() to GapAnswer(text, 40L + gap, false) })

    @Test
    fun answersAreEvaluatedAgainstTheSolutionPlaceByPlace() = runBlocking {
        val wrong = exercises.evaluate(gaps("hello", "is")).single()
        assertFalse(wrong.isCorrect)
        // The evaluated options come back renumbered from 0 with a correctness flag: "hello" is
        // accepted and "is" is not.
        assertEquals(listOf(GapAnswer("hello", 0, true), GapAnswer("is", 1, false)), wrong.answerOptions)

        // Choice answers are pairs; here the second pair (2, 22) is wrong, while (2, 21) is
        // accepted in the progress test.
        val choices = exercises.evaluate(EvaluationRequest(101, 1012, "session", listOf(AnswerPair(1, 12), AnswerPair(2, 22)))).single()
        assertEquals(listOf(true, false), choices.answerOptions!!.map { it.isCorrect })
        // Case, trailing punctuation and surrounding spaces must not make an answer wrong.
        assertTrue(exercises.evaluate(gaps("Hello!", " AM ")).single().isCorrect)
    }

    @Test
    fun exercisesSolvedRightMakeTheProgressOfTheirLessonAndLevel() = runBlocking {
        exercises.evaluate(gaps("Hello", "am")).single()
        // One of the lesson's two exercises solved right gives LessonProgress(1, 2), and the
        // second one gives (2, 2).
        assertEquals(LessonProgress(1, 2), lessons.getLessonProgress(101))
        exercises.evaluate(EvaluationRequest(101, 1012, "session", listOf(AnswerPair(1, 12), AnswerPair(2, 21)))).single()
        assertEquals(LessonProgress(2, 2), lessons.getLessonProgress(101))

        val counters = content.getLevelInfo(0).content().counters()
        assertEquals(listOf(1, 0, 4, 5), listOf(counters.leftCount(), counters.middleCount(), counters.rightCount(), counters.totalCount()))
        content.refreshLevelProgressions()
        // After refreshing, only the first of the three levels shows progress.
        assertEquals(listOf(20, 0, 0), content.getLevelProgressions().first().items.map { it.progress })
    }

    @Test
    fun aLevelChangeReachesTheUsersRecord() = runBlocking {
        content.changeLevel(1, true)
        // Changing to level 1 must also update the stored user, including the level's display
        // name.
        assertEquals(1, users.getUser().currentLevel)
        assertEquals("Elementary", users.getUser().currentLevelNameDetails.displayName)
    }

    @Test
    fun anErrorAnswerFailsWithTheServersCodeAndChangesNothing() = runBlocking {
        val error = runCatching { content.changeLevel(9, true) }.exceptionOrNull()
        assertEquals(404, (error as BelririaApiError).code)
        assertEquals(0, users.getUser().currentLevel)
        assertEquals(404, (runCatching { lessons.getLesson(999) }.exceptionOrNull() as BelririaApiError).code)
    }
}
