/*
 * Checks under Robolectric that a signed-in start of the dashboard gives the application its
 * services and shows a resumed activity with three bottom tabs, opened on the first tab. It also
 * checks that moving between tabs keeps that first tab under the others for Back. Each tap or Back
 * is followed by idling the main looper, so queued navigation work has run before the destination
 * and the selected item are read.
 */
package com.belriria.student

import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import com.belriria.student.architecture.BelririaApplication
import com.belriria.student.feature.dashboard.DashboardActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import com.belriria.student.testing.signInForTrial
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /** The dashboard needs a signed-in user; without one the launcher opens the onboarding. */
    @Before
    fun signIn() {
        signInForTrial()
    }

    @Test
    fun appStartsOnTheDashboard() {
        // The application's fields are checked before any activity starts, so a failure here
        // points at application setup rather than at the dashboard.
        val app = RuntimeEnvironment.getApplication() as BelririaApplication
        listOf(app.workerFactory, app.appTimeLogger, app.notificationPresenter, app.uiModeSwitcher, app.appsFlyer)
            .forEach { assertNotNull(it) }

        // setup() runs create, start, post-create, resume and visible in turn, which is why the
        // state expected below is RESUMED.
        val controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        val menu = activity.requireViewById<BottomNavigationView>(R.id.bottomNavigation).menu
        // Titles are read by menu position, so this assertion also fixes the order of the tabs.
        assertEquals(listOf("Learn", "Practice", "Profile"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // The graph's start destination is expected to be the Learn tab's fragment.
        assertEquals(R.id.learnFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun tabSelectionKeepsTheStartTabUnderneath() {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val bottomNavigation = activity.requireViewById<BottomNavigationView>(R.id.bottomNavigation)

        // Each tab's view is found by its menu item id, because the bottom navigation gives every
        // item view the id of its menu item; idling lets the navigation started by the click
        // finish.
        fun tap(id: Int) {
            bottomNavigation.requireViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        tap(R.id.practiceFragment)
        assertEquals(R.id.practiceFragment, activity.navController.currentDestination!!.id)
        // Checking selectedItemId as well shows that the bar follows the controller, not only that
        // the destination changed.
        assertEquals(R.id.practiceFragment, bottomNavigation.selectedItemId)
        tap(R.id.profileFragment)
        // Each tab pops back to the start tab, so Back from Profile leads to Learn.
        activity.onBackPressedDispatcher.onBackPressed()
        // Back goes through the dispatcher, and the idle applies the pop before the destination is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.learnFragment, activity.navController.currentDestination!!.id)
        assertEquals(R.id.learnFragment, bottomNavigation.selectedItemId)
    }
}
