/*
 * Tests ExpressionListViewModelImpl over real repositories on StandInServer, with log-only crash
 * logging and analytics and a timer that stands still. expressionList signs in and sets the screen
 * type, which decides which expressions load and what the start button does. shown polls until
 * expression rows appear; nextAction starts collecting actions and waits for one to arrive. The
 * tests check the ids shown and the action of the start button for a free and a locked category.
 * They also check that a favourite toggle shows at once and is undone when its server call fails.
 */
package expressionlist

import backend.ExpressionServer
import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.practice.ExpressionCategory
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.testing.await
import com.belriria.student.testing.standingTimer
import crashlytics.LogCrashlyticsLogger
import datetime.SystemDateTimeProvider
import expression.ExpressionRepositoryImpl
import expression.list.ExpressionListItem
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tracking.LogAnalytics
import user.UserRepositoryImpl
import vibration.AndroidVibrator

@RunWith(RobolectricTestRunner::class)
class ExpressionListViewModelImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val module = DatabaseModule()
    private val server = StandInServer()
    private val users = UserRepositoryImpl(module.userDao(module.database(app)), server)
    private val expressions = ExpressionRepositoryImpl(users, ExpressionServer(server))

    /** The learning timer is not what these tests look at: it stands still. */
    private val timer = standingTimer()

    /**
     * Logs in on every call, so a second list in the same test signs the same user in again.
     */
    private fun expressionList(type: ExpressionListType): ExpressionListViewModelImpl {
        runBlocking {
            users.login(false, null, "google-ann", AuthenticationProvider.GOOGLE, "android-1", "en",
                false, false, false, false, null, null, null).single()
        }
        return ExpressionListViewModelImpl(
            LogCrashlyticsLogger(), users, SystemDateTimeProvider(),
            expressions, timer, LogAnalytics(), AndroidVibrator(app),
        ).apply { setScreenType(type) }
    }

    private fun ExpressionListViewModelImpl.shown() = await {
        // Rows of other kinds are dropped, and an empty result becomes null so await keeps
        // polling.
        expressionItems.value.filterIsInstance<ExpressionListItem.ExpressionItem>().takeIf { it.isNotEmpty() }
    }

    private fun ExpressionListViewModelImpl.nextAction(): ExpressionListAction {
        var action: ExpressionListAction? = null
        // Each call starts a new MainScope collector that is never cancelled; the value returned
        // is whatever action it has stored when await sees a non-null one.
        MainScope().launch { actions.collect { action = it } }
        return await { action }
    }

    @Test
    fun aCategoryListShowsItsCategoryAndItsLessonStartsOnlyWhenFree() {
        val free = expressionList(ExpressionListType.Category(ExpressionCategory(1, "Greetings")))
        // Category 1 holds expressions 1 to 4.
        assertEquals(listOf(1L, 2L, 3L, 4L), free.shown().map { it.id })
        free.onStartLessonButtonClicked()
        val lesson = LessonArguments(lessonType = LessonType.EXPRESSION_EXERCISE,
            expressionListType = ExpressionListType.Category(ExpressionCategory(1, "Greetings")))
        // A free category opens an expression exercise lesson whose list type is the same
        // category.
        assertEquals(ExpressionListAction.OpenLesson(lesson), free.nextAction())

        val pro = expressionList(ExpressionListType.Category(ExpressionCategory(3, "Travel")))
        // Category 3 holds expressions 9 to 12 and is locked, so starting its lesson asks to show
        // sales for locked content.
        assertEquals(listOf(9L, 10L, 11L, 12L), pro.shown().map { it.id })
        pro.onStartLessonButtonClicked()
        assertEquals(ExpressionListAction.ShowPurchaseSalesDialog(SalesMode.FetchByPosition(SalesPosition.LOCKED_CONTENT)), pro.nextAction())
    }

    @Test
    fun aFavouriteFlipsAndIsRolledBackWhenTheCallFails() {
        val list = expressionList(ExpressionListType.Active)
        list.onItemFavouriteButtonClicked(list.shown().first())
        // Waiting on the server's favourites list shows the toggle reached the server, not only
        // the list on screen.
        await { runBlocking { expressions.getPagedExpressions(1, 20, null, true).single().items }.takeIf { it.isNotEmpty() } }
        assertEquals(true, list.shown().first().expression.isFavourite)

        // With the session gone the call fails: the heart shows flipped, then as it was.
        runBlocking { users.updateUser(users.getUser().copy(token = "expired")) }
        val hearts = mutableListOf<Boolean>()
        // Unconfined starts the collector at once, so every emission is seen; it records the
        // favourite flag of the row at list index 2, and the wait below needs that flag to go true
        // and then false.
        CoroutineScope(Dispatchers.Unconfined).launch { list.expressionItems.collect { items -> items.getOrNull(2)?.let { hearts += (it as ExpressionListItem.ExpressionItem).expression.isFavourite } } }
        list.onItemFavouriteButtonClicked(list.shown()[1])
        // The flag must have shown true at some point and be false now: flipped at once, then
        // rolled back.
        await { hearts.takeIf { it.contains(true) && !it.last() } }
        // The first row keeps its earlier favourite; the second is back to not favourite.
        assertEquals(listOf(true, false), list.shown().take(2).map { it.expression.isFavourite })
    }
}
