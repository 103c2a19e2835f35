/*
 * Tests RenmeNixViewModelImpl searching practice lessons. search() signs in and wires a ListPager
 * with page size 2, whose loader passes the params practiceLessonType and searchText, with page
 * and size, to PracticeLessonRepository; then it sets the lesson type. Tests write searchText,
 * wait for listItems, ask for more with onListEndReached, and click items to read the next
 * RenmeNixAction. Queries shorter than three characters show a plain empty state, and a valid
 * query with no match shows the empty state of the type.
 */
package renmenix

import backend.PracticeLessonServer
import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsType
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.testing.await
import crashlytics.LogCrashlyticsLogger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learningtimer.LearningTimer
import lesson.PracticeLessonRepository
import listitems.EmptyListContentType
import listitems.ListItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import paging.ListPager
import timer.Ticker
import tracking.LogAnalytics
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class RenmeNixViewModelImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val module = DatabaseModule()
    private val server = StandInServer()
    private val users = UserRepositoryImpl(module.userDao(module.database(app)), server)
    private val lessons = PracticeLessonRepository(users, PracticeLessonServer(server))

    /** Pages of two, so that a search of four lessons takes two pages. */
    private fun search(type: PracticeLessonsType): RenmeNixViewModelImpl {
        // Signs in before building the view model so the searches run as a known user.
        runBlocking {
            users.login(false, null, "google-ann", AuthenticationProvider.GOOGLE, "android-1", "en",
                false, false, false, false, null, null, null).single()
        }
        // The loader casts its params; a practiceLessonType that is not a PracticeLessonsType, or
        // a searchText that is not a String, throws.
        return RenmeNixViewModelImpl(LogCrashlyticsLogger(), users, LogAnalytics(), LearningTimer(Ticker()),
            ListPager(2) { params, page, size ->
                lessons.searchPracticeLessons(params["practiceLessonType"] as PracticeLessonsType, params["searchText"] as String, page, size)
            }).apply { setScreenType(type) }
    }

    /**
     * Only lesson rows are read; empty-state rows give an empty list.
     */
    private fun RenmeNixViewModelImpl.titles() = listItems.value.filterIsInstance<ListItem.LessonItem>().map { it.title }

    private fun RenmeNixViewModelImpl.nextAction(): RenmeNixAction {
        var action: RenmeNixAction? = null
        // Each call starts a new MainScope collector that is never cancelled, and returns the
        // first non-null action await sees.
        MainScope().launch { actions.collect { action = it } }
        return await { action }
    }

    @Test
    fun aSearchOfThreeCharactersPagesTheLessonsOfItsTypeAndOpensThem() {
        val grammar = search(PracticeLessonsType.GRAMMAR)
        grammar.searchText.value = "pr"
        // Two characters are too few to search, so the list is a single empty state of type None.
        await { grammar.listItems.value.takeIf { it == listOf(ListItem.EmptyState(EmptyListContentType.None)) } }

        grammar.searchText.value = "pres"
        // "pres" loads the first page: two of its lessons.
        assertEquals(listOf("Present simple", "Present continuous"), await { grammar.titles().takeIf { it.isNotEmpty() } })
        // Reaching the list end loads page 2, bringing the count to four.
        grammar.onListEndReached()
        await { grammar.titles().takeIf { it.size == 4 } }

        grammar.onItemClicked(grammar.listItems.value.first())
        // The first result opens lesson 500 as a grammar lesson.
        assertEquals(RenmeNixAction.OpenLesson(LessonArguments(500, LessonType.GRAMMAR)), grammar.nextAction())
    }

    @Test
    fun aLockedLessonLeadsToSalesAndNothingFoundAfterATooShortQueryShowsTheTypesEmptyState() {
        val grammar = search(PracticeLessonsType.GRAMMAR)
        grammar.searchText.value = "modal"
        // The first lesson found for "modal" is locked.
        val locked = await { grammar.listItems.value.filterIsInstance<ListItem.LessonItem>().firstOrNull() }
        assertEquals(true, locked.isLocked)
        grammar.onItemClicked(locked)
        // Clicking a locked lesson asks for sales at the locked content position instead of
        // opening it.
        assertEquals(RenmeNixAction.ShowSales(SalesMode.FetchByPosition(SalesPosition.LOCKED_CONTENT)), grammar.nextAction())

        grammar.searchText.value = "pe"
        // A query that becomes too short again drops back to the None empty state, even after a
        // search.
        await { grammar.listItems.value.takeIf { it == listOf(ListItem.EmptyState(EmptyListContentType.None)) } }
        grammar.searchText.value = "subjunctive"
        // A long enough query that finds nothing shows the grammar empty state, not None.
        await { grammar.listItems.value.takeIf { it == listOf(ListItem.EmptyState(EmptyListContentType.Grammar)) } }
    }
}
