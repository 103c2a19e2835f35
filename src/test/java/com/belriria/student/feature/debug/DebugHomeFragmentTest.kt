/*
 * Opens the debug screens inside the dashboard and checks the debug home's buttons. They copy the
 * version to the clipboard with a toast, start the shop at its Pro welcome destination, and start
 * a grammar lesson whose content then shows. openDebugHome is a top-level function, so
 * DebugLessonsFragmentTest in this package reaches the same screen the same way.
 */
package com.belriria.student.feature.debug

import android.content.ClipboardManager
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.feature.billing.parent.ShopActivityStartDestination
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.testing.await
import com.belriria.student.testing.signInWithOrganizationCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Signs in, opens the dashboard and navigates its NavController to the debug screens' graph, at the debug home. */
fun openDebugHome(): Pair<DashboardActivity, NavHostFragment> {
    // Signs in through an onboarding activity built just for that step before the dashboard is
    // built. Without a stored user the dashboard would start the onboarding and finish, as
    // OnboardingTest checks.
    signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
    val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
    val host = dashboard.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment
    host.navController.navigate(R.id.debug_navigation)
    // The copy-version button exists only once the debug graph has been navigated to and inflated,
    // so waiting on it ends the setup at a ready screen.
    await { dashboard.findViewById<View>(R.id.debugCopyVersionButton) }
    return dashboard to host
}

@RunWith(RobolectricTestRunner::class)
class DebugHomeFragmentTest {
    @Test
    fun theDebugHomeCopiesTheVersionAndOpensProWelcomeAndTheGrammarLesson() {
        val (dashboard, _) = openDebugHome()

        dashboard.requireViewById<View>(R.id.debugCopyVersionButton).performClick()
        assertEquals("Version copied", await { ShadowToast.getTextOfLatestToast() })
        // The clipboard's first item holds the text the button copied, compared here as the exact
        // version label.
        assertEquals("5.8.4 (1009196)", dashboard.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())

        dashboard.requireViewById<View>(R.id.debugProWelcomeButton).performClick()
        val opened = await { shadowOf(dashboard).nextStartedActivity }
        assertEquals(ShopActivity::class.java.name, opened.component!!.className)
        assertEquals(ShopActivityStartDestination.ProWelcome, opened.getSerializableExtra(ShopActivity.EXTRA_START_DESTINATION))

        dashboard.requireViewById<View>(R.id.debugGrammarLessonButton).performClick()
        // Robolectric records a started intent but doesn't launch it, so the lesson activity is
        // built from that recorded intent.
        val lesson = Robolectric.buildActivity(LessonActivity::class.java, await { shadowOf(dashboard).nextStartedActivity }).setup().get()
        // Collects the views under the given root whose text contains the phrase. firstOrNull
        // keeps the wait going until the lesson has rendered it.
        val texts = { view: View -> ArrayList<View>().also { view.findViewsWithText(it, "Use it for habits", View.FIND_VIEWS_WITH_TEXT) } }
        await { texts(lesson.requireViewById(R.id.lessonNavHost)).firstOrNull() }
    }
}
