package com.belriria.student.feature.dashboard.level_chooser

import app.events.EventBus
import backend.ContentStandIn
import backend.StandInCourse
import backend.StandInServer
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.testing.await
import content.ContentRepositoryImpl
import crashlytics.LogCrashlyticsLogger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import levels.LevelState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tracking.LogAnalytics
import user.UserRepositoryImpl
import vibration.AndroidVibrator

@RunWith(RobolectricTestRunner::class)
class LevelChooserViewModelImplTest {
    /**
     * The fields are created anew for each test method, since JUnit makes a new instance per test,
     * so no state is shared between tests.
     */
    private val server = StandInServer()
    private val users = DatabaseModule().run { UserRepositoryImpl(userDao(database(RuntimeEnvironment.getApplication())), server) }
    private val course = StandInCourse()
    private val content = ContentRepositoryImpl(users, ContentStandIn(course), EventBus())

    @Before
    fun signIn() = runBlocking {
        users.login(false, null, "google-ann", AuthenticationProvider.GOOGLE, "android-1", "en", false, false, false, false, null, null, null).single()
        // The user is put on level 2 first, so each test can show whether the chooser changed the
        // stored level.
        content.changeLevel(2, true)
    }

    /**
     * A new view model per call. setMode must be applied before the flows are read, since items
     * depend on the mode.
     */
    private fun chooser(mode: LevelChooserMode) =
        LevelChooserViewModelImpl(LogCrashlyticsLogger(), users, content, LogAnalytics(), AndroidVibrator(RuntimeEnvironment.getApplication()))
            .apply { setMode(mode) }

    @Test
    fun aUserWithoutALevelGetsTheFirstOneAndCanNotDismissTheChooser() {
        val chooser = chooser(LevelChooserMode.ChangeLevel(isSetDefaultLevelNeeded = true))
        // Even though setup left the user on level 2, this mode sets the stored level to 0.
        await { runBlocking { users.getUser() }.currentLevel.takeIf { it == 0 } }
        // Only rows with a title are considered, so the match is the level-0 entry itself.
        assertEquals(LevelState.SELECTED, await { chooser.items.value.firstOrNull { it.level == 0 && it.title != null } }.state)
        assertFalse(chooser.isCancelable.value)
    }

    @Test
    fun aLevelSelectedToOpenIsOpenedWithoutProgressOrPlacementTest() {
        val chooser = chooser(LevelChooserMode.SelectLevel(course.level(0)!!.details))
        var action: LevelChooserAction? = null
        var showPlacementTest: Boolean? = null
        // Both flows are collected on the main scope into local variables, so their emissions can
        // be read after the clicks.
        MainScope().launch { chooser.actions.collect { action = it } }
        MainScope().launch { chooser.showPlacementTestButton.collect { showPlacementTest = it } }
        // In select mode all three rows carry a null progress.
        assertEquals(listOf(null, null, null), await { chooser.items.value.takeIf { it.size == 3 } }.map { it.progress })

        chooser.onItemClicked(chooser.items.value.first { it.level == 1 })
        chooser.onContinueButtonClicked()
        // Continue after selecting level 1 emits OpenLevel with that level's details.
        assertEquals(LevelChooserAction.OpenLevel(course.level(1)!!.details), await { action })
        assertEquals(false, showPlacementTest)
        // The stored level stays at 2 from setup: opening a level in this mode does not change it.
        assertEquals(2, runBlocking { users.getUser() }.currentLevel)
    }
}
