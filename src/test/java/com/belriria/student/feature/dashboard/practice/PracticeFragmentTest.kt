/*
 * Tests the Practice tab's hub after an organization-code sign-in. It checks the three page tabs
 * and that the free user's timer overlay appears while the expressions page is shown. It then
 * selects the conversation page and reads its search hint.
 */
package com.belriria.student.feature.dashboard.practice

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import binding.PracticeBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsFragment
import com.belriria.student.testing.await
import com.belriria.student.testing.signInWithOrganizationCode
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PracticeFragmentTest {
    @Test
    fun thePracticeTabHoldsTheExpressionsGrammarAndConversationPages() {
        signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.requireViewById<BottomNavigationView>(R.id.bottomNavigation).requireViewById<View>(R.id.practiceFragment).performClick()

        val practice = await { (dashboard.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment as? PracticeFragment }
        val hub = await { practice.view?.let { DataBindingUtil.getBinding<PracticeBinding>(it) } }
        // The tab labels are read in order from the hub's TabLayout.
        assertEquals(listOf("Expressions", "Grammar", "Conversation"), (0 until hub.tabs.tabCount).map { hub.tabs.getTabAt(it)!!.text.toString() })
        // The wait for the expressions page's first counter makes sure that page is on screen
        // before the overlay is checked.
        await { dashboard.findViewById<View>(R.id.firstCounter) }
        // The expressions page lets the hub show a free user's learning-timer overlay.
        await { hub.overlay.root.takeIf { it.visibility == View.VISIBLE } }

        hub.tabs.getTabAt(2)!!.select()
        // Selecting tab 2 creates the pager fragment tagged "f2", the conversation lessons page.
        val page = await { (practice.childFragmentManager.findFragmentByTag("f2") as? PracticeLessonsFragment)?.takeIf { it.view != null } }
        assertEquals("Search conversation lessons", page.binding.searchInput.hint.toString())
    }
}
