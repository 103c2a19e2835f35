/*
 * Tests the practice expressions hub view model. hub() builds it with log-only crash logging and
 * analytics, a standing timer, the production flavor, a real expression repository and
 * shared-preference settings. The first test covers error handling: a session unknown to the
 * server makes the statistics load fail with a named ErrorEvent, whose retry loads them once the
 * session is valid. The second covers placeholders, loaded statistics and categories, and the
 * tooltip whose showing is stored in settings. It also checks the actions emitted by clicks, in
 * order.
 */
package practice.expressions.viewmodel

import backend.ExpressionServer
import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.testing.await
import com.belriria.student.testing.standingTimer
import android.os.Looper
import androidx.lifecycle.viewModelScope
import base.CommonAction
import config.AppFlavor
import crashlytics.LogCrashlyticsLogger
import datetime.SystemDateTimeProvider
import expression.ExpressionRepositoryImpl
import expressioncategory.ExpressionCategoryItem
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tracking.LogAnalytics
import user.UserRepositoryImpl
import usersettings.SharedPreferencesUserSettingsRepository
import usersettings.UserSettingKey

@RunWith(RobolectricTestRunner::class)
class PracticeExpressionsViewModelImplTest {
    // The learning timer is not what these tests look at: it stands still.
    private val timer = standingTimer()

    /**
     * The expression repository is built over the given server, so a test can choose which server
     * knows the session.
     */
    private fun hub(users: UserRepositoryImpl, server: StandInServer) = PracticeExpressionsViewModelImpl(
        LogCrashlyticsLogger(), users, SystemDateTimeProvider(), timer, AppFlavor.PRODUCTION,
        ExpressionRepositoryImpl(users, ExpressionServer(server)), SharedPreferencesUserSettingsRepository(RuntimeEnvironment.getApplication()), LogAnalytics(),
    )

    @Test
    fun statisticsThatFailToLoadShowAnErrorWhoseRetryLoadsThem() {
        // One DAO serves the sign-ins and the hub's user repository, so a session stored by one is
        // read by the others.
        val dao = DatabaseModule().run { userDao(database(RuntimeEnvironment.getApplication())) }
        fun signIn(server: StandInServer) = runBlocking {
            UserRepositoryImpl(dao, server).login(false, null, "google-ann", AuthenticationProvider.GOOGLE, "android-1", "en",
                false, false, false, false, null, null, null).single()
        }
        val backend = StandInServer()
        // Signed in elsewhere: this backend does not know the session.
        signIn(StandInServer())
        // The hub's user repository reads that stored session, so its calls to backend fail.
        val hub = hub(UserRepositoryImpl(dao, backend), backend)
        val errors = mutableListOf<CommonAction.ErrorEvent>()
        // Each error is cast to ErrorEvent; any other CommonAction would fail the test with a cast
        // error.
        hub.viewModelScope.launch { hub.errors.collect { errors += it as CommonAction.ErrorEvent } }

        hub.reloadData()
        // singleOrNull gives null for zero or several errors, so the wait ends only on exactly
        // one.
        val error = await { errors.singleOrNull() }
        assertEquals("getExpressionStatistics", error.name)
        // A failed load leaves the statistics at their empty total of 0.
        assertEquals(0, hub.expressionStatistics.value.total)

        signIn(backend)
        // Signing in with backend replaced the stored session, so the retry's reload succeeds and
        // the total reaches 12.
        error.retry!!()
        await { hub.expressionStatistics.value.total.takeIf { it == 12 } }
    }

    @Test
    fun theHubShowsTheStatisticsAndCategoriesOpensTheirListsAndSellsTheLockedLesson() {
        val app = RuntimeEnvironment.getApplication()
        val module = DatabaseModule()
        val server = StandInServer()
        val users = UserRepositoryImpl(module.userDao(module.database(app)), server)
        runBlocking {
            users.login(false, null, "google-ann", AuthenticationProvider.GOOGLE, "android-1", "en",
                false, false, false, false, null, null, null).single()
        }
        val hub = hub(users, server)
        val actions = mutableListOf<PracticeExpressionsAction>()
        // Records every action in emission order; the collector lives in MainScope and runs when
        // the main looper does.
        MainScope().launch { hub.actions.collect { actions += it } }
        MainScope().launch { hub.expressionCategoryItems.collect { } }

        // Before loading, the category list holds 24 placeholder rows.
        assertEquals(24, hub.expressionCategoryItems.value.count { it is ExpressionCategoryItem.Placeholder })
        // The categories skip the statistics' first value: the hub must be collected before it loads.
        shadowOf(Looper.getMainLooper()).idle()
        hub.reloadData()
        val categories = await { hub.expressionCategoryItems.value.filterIsInstance<ExpressionCategoryItem.Category>().takeIf { it.isNotEmpty() } }
        // The statistics total 12, and three categories load, with ids 1 to 3.
        assertEquals(12, hub.expressionStatistics.value.total)
        assertEquals(listOf(1L, 2L, 3L), categories.map { it.id })

        // The tooltip of a user who has not seen it comes first.
        await { actions.takeIf { PracticeExpressionsAction.ShowTooltip in it } }
        // It shows once: that it has shown is stored.
        await { runBlocking { SharedPreferencesUserSettingsRepository(app).getSetting(UserSettingKey.PRACTICE_COMPONENTS_TOOLTIP_FLOW_SHOWN, false).first() }.takeIf { it } }
        // Opening the second category, the favourites list and the passive lesson adds three
        // actions to the tooltip's one, for four in all.
        hub.onCategoryClicked(categories[1])
        hub.onFavouriteListClicked()
        hub.onStartPassiveExpressionsLessonButtonClicked()
        await { actions.takeIf { it.size == 4 } }
        // After the tooltip come the three actions in click order; the passive expressions lesson
        // is locked, so its button leads to sales for locked content.
        assertEquals(
            listOf(
                PracticeExpressionsAction.OpenList(ExpressionListType.Category(categories[1].category)),
                PracticeExpressionsAction.OpenList(ExpressionListType.Favourite),
                PracticeExpressionsAction.ShowSales(SalesMode.FetchByPosition(SalesPosition.LOCKED_CONTENT)),
            ),
            actions.drop(1),
        )
    }
}
