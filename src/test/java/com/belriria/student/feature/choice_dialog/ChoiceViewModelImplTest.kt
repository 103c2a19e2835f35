/*
 * Tests the choice view model directly, wired to a real user repository on the app database,
 * SharedPreferences settings, a counting timer and the authenticator from AuthModule. A collector
 * launched in viewModelScope when the test instance is built gathers the actions into a list.
 * answer clears that list, shows a choice type, presses one button and waits for the first action.
 * Logout and account deletion need a user signed in through the repository first, and each is
 * checked by the user store emitting null afterwards.
 */
package com.belriria.student.feature.choice_dialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import auth.AccountGoogleLoginService
import auth.DktIdentityProvider
import backend.StandInServer
import com.belriria.student.di.AuthModule
import com.belriria.student.di.DatabaseModule
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.testing.await
import crashlytics.LogCrashlyticsLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learningtimer.LearningTimerProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timer.CourseState
import timer.LearnTabsState
import timer.TimerState
import user.UserRepositoryImpl
import usersettings.SharedPreferencesUserSettingsRepository
import usersettings.UserSettingKey

@RunWith(RobolectricTestRunner::class)
class ChoiceViewModelImplTest {
    /** The lesson timer, which the lesson's area provides: here it only counts its pauses. */
    private class CountingTimer : LearningTimerProvider {
        /**
         * pauses counts collections of pauseTimer's flow, not calls to it: the increment only runs
         * when something collects the flow.
         */
        var pauses = 0
        /**
         * The other timer states keep fixed starting values that no test changes.
         */
        override val learnTabsState = MutableStateFlow(LearnTabsState(0))
        override val courseState = MutableStateFlow(CourseState())
        override val timerState = MutableStateFlow(TimerState(0))
        override fun start(): Flow<TimerState> = emptyFlow()
        override fun onTimerClicked() {}
        override fun pauseTimer(): Flow<Unit> = flow { pauses++; emit(Unit) }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The DAO comes from the database DatabaseModule builds, so a login writes the user that the
     * view model later reads.
     */
    private val users = UserRepositoryImpl(DatabaseModule().run { userDao(database(app)) }, StandInServer())
    private val settings = SharedPreferencesUserSettingsRepository(app)
    private val timer = CountingTimer()
    private val viewModel = ChoiceViewModelImpl(
        LogCrashlyticsLogger(), users, settings, timer, "recognizer",
        AuthModule().authenticator(users, DktIdentityProvider(app), app, AccountGoogleLoginService()),
    )
    /**
     * The collector starts with the test instance, and actions are appended as the main looper
     * runs it.
     */
    private val actions = mutableListOf<ChoiceViewModelAction>().also { actions ->
        viewModel.viewModelScope.launch { viewModel.actions.collect { actions += it } }
    }

    private fun answer(type: ChoiceType, primary: Boolean): ChoiceViewModelAction {
        // Clearing first makes firstOrNull below return this answer's action, not one left from an
        // earlier answer.
        actions.clear()
        viewModel.showChoiceType(type)
        if (primary) viewModel.onPrimaryButtonClicked() else viewModel.onSecondaryButtonClicked()
        return await { actions.firstOrNull() }
    }

    @Test
    fun answersGoBackAsChoicesTheConsentIsSavedForBothAndTheTimerPausesWhileAskingToLeave() {
        // On the leave confirmation the secondary button picks leaving; on the profile change the
        // primary button picks the change.
        assertEquals(ChoiceViewModelAction.ChoiceSelected(Choice.LEAVE_LESSON), answer(ChoiceType.LeaveLessonConfirmation, primary = false))
        assertEquals(ChoiceViewModelAction.ChoiceSelected(Choice.CHANGE_B2C_PROFILE), answer(ChoiceType.ChangeB2CProfile, primary = true))

        // Accepting the consent dismisses the dialog and stores both analytical and marketing
        // consent as true.
        assertEquals(ChoiceViewModelAction.Dismiss, answer(ChoiceType.MarketingAndAnalyticalConsent, primary = true))
        assertTrue(runBlocking { settings.getSetting(UserSettingKey.ANALYTICAL_CONSENT_ACCEPTED, false).first() })
        assertTrue(runBlocking { settings.getSetting(UserSettingKey.MARKETING_CONSENT_ACCEPTED, false).first() })

        // For the timer variant, resuming pauses the timer; the count must reach exactly one.
        viewModel.showChoiceType(ChoiceType.LeaveLessonConfirmationForTimer)
        viewModel.onResume()
        await { timer.pauses.takeIf { it == 1 } }
    }

    private fun signIn() =
        runBlocking { users.login(false, null, null, AuthenticationProvider.TRIAL, "device-1", "en", false, true, false, false, null, null, null).single() }

    @Test
    fun logoutAsksForTheActivityThenRemovesTheUser() {
        signIn()
        // Logout first answers with Logout, asking the screen for an activity; onLogout with an
        // activity then finishes the job and reports LogoutSucceeded.
        assertEquals(ChoiceViewModelAction.Logout, answer(ChoiceType.Logout, primary = true))
        actions.clear()
        viewModel.onLogout(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        assertEquals(ChoiceViewModelAction.LogoutSucceeded, await { actions.firstOrNull() })
        assertNull(runBlocking { users.observeUser().first() })
    }

    @Test
    fun deletingTheAccountRemovesItOnTheBackendAndTheDevice() {
        val account = signIn()
        // Deleting the account needs no activity: the primary button leads straight to
        // LogoutSucceeded.
        assertEquals(ChoiceViewModelAction.LogoutSucceeded, answer(ChoiceType.DeleteUser, primary = true))
        assertNull(runBlocking { users.observeUser().first() })
        // The backend forgot the account: the same device signs in to a new one.
        assertTrue(signIn().id != account.id)
    }
}
