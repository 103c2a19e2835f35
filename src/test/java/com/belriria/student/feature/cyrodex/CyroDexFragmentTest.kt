/*
 * Tests the CyroDex screen, which the test adds to the onboarding's navigation graph itself after
 * an organisation-code sign-in. The primary button is checked to return to the start destination.
 * The secondary button is checked to restart the onboarding with a cleared task and to leave no
 * stored user. The screen's texts are set on the view model after each navigation, because each
 * navigation builds a new fragment.
 */
package com.belriria.student.feature.cyrodex

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import backend.StandInServer
import com.belriria.student.R
import com.belriria.student.di.DatabaseModule
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.testing.await
import com.belriria.student.testing.signInWithOrganizationCode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class CyroDexFragmentTest {
    @Test
    fun backLeavesTheScreenAndLogoutRemovesTheUserAndOpensTheOnboarding() {
        // A user signs in with the organisation code; the onboarding goes on to the terms.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // Signing in first gives the onboarding's nav host a current destination and a stored
        // user, which the logout at the end must remove.
        signInWithOrganizationCode(onboarding)

        // Nothing in the app opens the CyroDex screen: it is added to the host's graph here.
        val navHost = onboarding.supportFragmentManager.findFragmentById(R.id.onboardingNavHost) as NavHostFragment
        val navController = navHost.navController
        // The destination shown after sign-in is kept, so the test can tell when the back button
        // has returned to it.
        val start = navController.currentDestination!!.id
        val cyroDex = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .setClassName(CyroDexFragment::class.java.name).apply { id = View.generateViewId() }
        navController.graph.addDestination(cyroDex)
        // Navigates to the added destination and idles the main looper so the fragment is created
        // and becomes the host's primary navigation fragment. It then fills the texts and idles
        // again so the bindings show them.
        fun open(): CyroDexFragment {
            navController.navigate(cyroDex.id)
            shadowOf(Looper.getMainLooper()).idle()
            return (navHost.childFragmentManager.primaryNavigationFragment as CyroDexFragment).also {
                // The arguments are the title, description, primary and secondary labels. The
                // clicks below rely on the primary button being Back and the secondary being Log
                // out.
                it.viewModel.setScreenContent("CyroDex", "About CyroDex", "Back", "Log out")
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        open().requireView().requireViewById<View>(R.id.cyroDexPrimaryButton).performClick()
        // await keeps calling the block until it gives a non-null value. Here the block gives the
        // start id only once the controller is back on it.
        await { start.takeIf { navController.currentDestination!!.id == start } }

        val screen = open().requireView()
        assertEquals("About CyroDex", screen.requireViewById<TextView>(R.id.cyroDexDescription).text.toString())
        screen.requireViewById<TextView>(R.id.cyroDexSecondaryButton).performClick()
        val next = await { shadowOf(onboarding).nextStartedActivity }
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        // Masking the flags tests only the clear-task bit, so other flags on the intent do not
        // fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // A new repository is built over the app database with DatabaseModule. Its first emitted
        // user is null only if logout deleted the stored row.
        val users = DatabaseModule().let { UserRepositoryImpl(it.userDao(it.database(onboarding)), StandInServer()) }
        assertNull(runBlocking { users.observeUser().first() })
    }
}
