/*
 * Tests ExpressionRepositoryImpl against the expression endpoints of StandInServer, with a user
 * repository backed by a real database. Every repository call returns a flow read with single.
 * Each test logs in first because results depend on the signed-in user: favourites are checked per
 * account by logging in as different users on the same repository. The tests cover paging and lock
 * status, per-user favourites and their statistics, and an error response surfacing as an
 * exception with the server's code.
 */
package expression

import backend.ExpressionServer
import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.network.error.BelririaApiError
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import lesson.LessonAvailabilityStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class ExpressionRepositoryImplTest {
    private val module = DatabaseModule()
    private val server = StandInServer()
    private val userRepository = UserRepositoryImpl(module.userDao(module.database(RuntimeEnvironment.getApplication())), server)
    private val repository = ExpressionRepositoryImpl(userRepository, ExpressionServer(server))

    private suspend fun login(googleToken: String) = userRepository.login(
        false, null, googleToken, AuthenticationProvider.GOOGLE, "android-1", "en", false, false, false, false, null, null, null,
    ).single()

    /**
     * Page 1 of 20 with the last flag true lists the favourites; only their ids are compared.
     */
    private suspend fun favourites() = repository.getPagedExpressions(1, 20, null, true).single().items.map { it.id }

    @Test
    fun listsArePagedByTheAskedSizeAndLockedWhereTheyHoldProContent() = runBlocking {
        login("google-ann")
        // Twelve expressions in pages of five give sizes 5, 5 and 2, and only the third page is
        // marked last.
        val pages = (1..3).map { repository.getPagedExpressions(it, 5, null, false).single() }
        assertEquals(listOf(5, 5, 2), pages.map { it.items.size })
        assertEquals(listOf(false, false, true), pages.map { it.isLastPage })
        // The unfiltered list includes pro content, so even its first page reads LOCKED.
        assertEquals(LessonAvailabilityStatus.LOCKED, pages[0].availabilityStatus)

        // Destructuring takes the first two categories and throws if fewer than two come back.
        val (free, pro) = repository.getExpressionsCategories().single()
        val freePage = repository.getPagedExpressions(1, 5, free.id, false).single()
        // The free category fits in one page of five and is available.
        assertEquals(true, freePage.isLastPage)
        assertEquals(LessonAvailabilityStatus.AVAILABLE, freePage.availabilityStatus)
        assertEquals(LessonAvailabilityStatus.LOCKED, repository.getPagedExpressions(1, 5, pro.id, false).single().availabilityStatus)
    }

    @Test
    fun favouritesAreKeptPerUserAndCountedInTheStatistics() = runBlocking {
        login("google-ann")
        // Turning a favourite on returns it flagged; with replaceTranslationWithExpression the
        // translated text equals the expression.
        val toggled = repository.toggleFavourite(2, replaceTranslationWithExpression = true).single()
        assertEquals(true, toggled.isFavourite)
        assertEquals(toggled.expression, toggled.translatedExpression)
        repository.toggleFavourite(5).single()
        // Both toggled ids are now listed, 2 before 5.
        assertEquals(listOf(2L, 5L), favourites())

        login("google-bob")
        // Another account sees none of them, so favourites are stored per user.
        assertEquals(emptyList<Long>(), favourites())
        login("google-ann")
        // A second toggle of 5 removes it; turning off the global loading does not change the
        // result.
        assertEquals(false, repository.toggleFavourite(5, showGlobalLoading = false).single().isFavourite)
        assertEquals(listOf(2L), favourites())
        // The statistics count the one favourite left.
        assertEquals(1, repository.getExpressionStatistics().favourite)
    }

    @Test
    fun anErrorAnswerFailsWithTheServersCode() = runBlocking {
        login("google-ann")
        // An unknown id makes the flow throw; runCatching turns it into a value so its code and
        // message can be checked.
        val error = runCatching { repository.toggleFavourite(999).single() }.exceptionOrNull()
        assertEquals(404, (error as BelririaApiError).code)
        assertEquals("No such expression.", error.message)
    }
}
