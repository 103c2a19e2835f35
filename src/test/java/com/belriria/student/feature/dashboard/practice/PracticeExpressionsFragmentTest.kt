/*
 * Tests the Expressions page, the first page of the Practice tab. One test checks the total count
 * and the category cells, then taps each counter and a category. Each tap should start
 * ExpressionListActivity with the matching list type. The other test opens the page while its
 * first tooltip shows and switches to the Learn tab. Neither of the page's tooltips may stay
 * showing after its view is gone.
 */
package com.belriria.student.feature.dashboard.practice

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListType
import com.belriria.student.feature.dashboard.practice.practice_expressions.PracticeExpressionsFragment
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.model.practice.ExpressionCategory
import com.belriria.student.testing.await
import com.belriria.student.testing.signInWithOrganizationCode
import com.google.android.material.bottomnavigation.BottomNavigationView
import expressionlist.ExpressionListFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PracticeExpressionsFragmentTest {
    @Test
    fun theExpressionsPageCountsTheExpressionsAndOpensTheirLists() {
        signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // A tap on the bottom navigation item opens the Practice destination, as a user would.
        dashboard.requireViewById<BottomNavigationView>(R.id.bottomNavigation).requireViewById<View>(R.id.practiceFragment).performClick()
        // The nav host's primary navigation fragment is the destination now on screen; the cast is
        // awaited until it is PracticeFragment.
        val practice = await { (dashboard.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment as? PracticeFragment }
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so "f0" is
        // the first page.
        val page = await { (practice.childFragmentManager.findFragmentByTag("f0") as? PracticeExpressionsFragment)?.takeIf { it.view != null } }.binding

        // The header ticker shows 12 for this account's expressions.
        await { page.header.ticker.text.takeIf { it == "12" } }
        // The wait ends once "Travel" is bound, the last of the three category cells.
        val cells = await { (0 until page.recyclerView.childCount).map { (page.recyclerView.getChildAt(it) as TextView).text.toString() }.takeIf { "Travel" in it } }
        assertEquals(listOf("Greetings", "At the restaurant", "Travel"), cells)

        // Pops the next intent the dashboard started. It returns the list type stored in the
        // intent's extras and the simple name of the activity it starts.
        fun openedList() = await { shadowOf(dashboard).nextStartedActivity }
            .let { ExpressionListFragmentArgs.fromBundle(it.extras!!).type to it.component!!.className.substringAfterLast('.') }
        page.firstCounter.root.performClick()
        // The three counters open the Active, Passive and Favourite lists, in that order.
        assertEquals(ExpressionListType.Active to "ExpressionListActivity", openedList())
        page.secondCounter.root.performClick()
        assertEquals(ExpressionListType.Passive to "ExpressionListActivity", openedList())
        page.thirdCounter.root.performClick()
        assertEquals(ExpressionListType.Favourite to "ExpressionListActivity", openedList())
        page.recyclerView.getChildAt(2).performClick()
        // The third cell opens its category, matched by id 3 and name.
        assertEquals(ExpressionListType.Category(ExpressionCategory(3, "Travel")) to "ExpressionListActivity", openedList())
    }

    @Test
    fun switchingToLearnWhileTheFirstTooltipShowsLeavesNoTooltip() {
        signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val tabs = dashboard.requireViewById<BottomNavigationView>(R.id.bottomNavigation)
        tabs.requireViewById<View>(R.id.practiceFragment).performClick()
        val practice = await { (dashboard.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment as? PracticeFragment }
        val page = await { (practice.childFragmentManager.findFragmentByTag("f0") as? PracticeExpressionsFragment)?.takeIf { it.view != null } }
        val tooltip = await { page.practicePagerTooltip.takeIf { it.isShowing } }

        tabs.requireViewById<View>(R.id.learnFragment).performClick()
        // The page's view is gone once the Learn tab replaces Practice.
        await { page.takeIf { it.view == null } }
        assertEquals(false to false, tooltip.isShowing to page.practiceVocabularyStrengthTooltip.isShowing)
    }
}
