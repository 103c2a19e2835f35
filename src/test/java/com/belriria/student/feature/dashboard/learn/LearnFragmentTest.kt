/*
 * Tests the dashboard's Learn tab after an organisation-code sign-in. Covers the lesson map's
 * headings, tabs, counts and lock states, and where clicking each kind of lesson leads: the lesson
 * player, the shop's sales, a lock shake, or an exam info message. Also covers a level test
 * unlocking once its level's lessons are done, progress surviving recreation, the tab's countdown
 * timer, and promotion codes sent in as fragment results. Rows are found by title through a list
 * that the helpers scroll, and each wait polls until the wanted view or value appears.
 */
package com.belriria.student.feature.dashboard.learn

import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.onboarding.OnboardingActivity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import app.binding.LearnFragmentBinding
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.R
import com.belriria.student.feature.billing.parent.ShopActivityStartDestination
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.billing.sales.SalesMode
import com.belriria.student.model.billing.sales.SalesPosition
import com.belriria.student.model.core.LessonType
import backend.StandInSubscriptions
import app.binding.LessonContentBinding
import backend.StandInCourse
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import com.belriria.student.testing.answer
import com.belriria.student.testing.appSingleton
import com.belriria.student.testing.openLevelChooser
import com.belriria.student.testing.rows
import com.belriria.student.testing.shown
import com.belriria.student.testing.await
import com.belriria.student.testing.signInWithOrganizationCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LearnFragmentTest {
    /** Signs in with the organisation code, then opens the dashboard on its Learn tab. */
    private fun openLearnTab(): DashboardActivity {
        signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
        return Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
    }

    /** The lesson map's row of the title, the list scrolled on (and round) until it shows. */
    private fun DashboardActivity.row(title: String): View = await {
        requireViewById<RecyclerView>(R.id.tabs_guideline).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.lessonTitle)?.text == title }
                ?: null.also { if (list.canScrollVertically(1)) list.scrollBy(0, 100) else list.scrollToPosition(0) }
        }
    }

    /**
     * Gives the status text of the titled row, such as Locked, or an empty text while its progress
     * is loading.
     */
    private fun DashboardActivity.status(title: String) = row(title).requireViewById<TextView>(R.id.lessonStatus).text.toString()

    @Test
    fun theLessonMapOpensLessonsAndLeadsLockedLessonsToSales() {
        val dashboard = openLearnTab()
        // Waiting for a known row makes sure the map has loaded before the level title is read.
        dashboard.row("Saying hello")
        assertEquals("Beginner", dashboard.requireViewById<TextView>(R.id.learnLevelTitle).text.toString())
        // On the first show, the section's heading reads its title over its lesson count, and the tabs the sections' titles.
        dashboard.requireViewById<RecyclerView>(R.id.tabs_guideline).scrollToPosition(0)
        // The heading view is taken as the parent of the first group title found, so its title and
        // count are read from the same heading.
        val heading = await { dashboard.findViewById<View>(R.id.lessonGroupTitle)?.parent as View? }
        assertEquals("Hello!" to "5", heading.requireViewById<TextView>(R.id.lessonGroupTitle).text.toString() to heading.requireViewById<TextView>(R.id.lessonGroupCount).text.toString())
        val tabs = dashboard.requireViewById<TabLayout>(R.id.timer_container)
        assertEquals(listOf("Hello!", "Exam"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The total reads " / 5", the same 5 as the first section's lesson count.
        await { " / 5".takeIf { dashboard.requireViewById<TextView>(R.id.learnTotalCount).text == it } }
        assertEquals("Locked", dashboard.status("Shopping"))

        dashboard.row("Saying hello").performClick()
        val opened = await { shadowOf(dashboard).nextStartedActivity }
        assertEquals("com.belriria.student.feature.dashboard.learning.lesson.LessonActivity", opened.component!!.className)
        // The lesson player is given the lesson's id and type as one serializable argument.
        assertEquals(LessonArguments(101, LessonType.GRAMMAR), opened.getSerializableExtra(LessonActivity.ARGUMENTS))

        // Clicks on a lesson whose progress is still loading are ignored.
        val sales = await { dashboard.row("Shopping").performClick(); shadowOf(dashboard).nextStartedActivity }
        // A locked lesson leads to the shop, opening at sales fetched for the locked-content
        // position.
        assertEquals(ShopActivity::class.java.name, sales.component!!.className)
        assertEquals(
            ShopActivityStartDestination.Sales(SalesMode.FetchByPosition(SalesPosition.LOCKED_CONTENT)),
            sales.getSerializableExtra(ShopActivity.EXTRA_START_DESTINATION)
        )

        // A locked bonus lesson only shakes its lock.
        dashboard.row("Bonus: the weekend").performClick()
        // Idling the looper runs anything the click posted, so a null next activity shows that
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(dashboard).nextStartedActivity)

        // A locked exam tells what it requires.
        val info = await { dashboard.row("Public administration exam").performClick(); shadowOf(dashboard).nextStartedActivity }
        // The intent started by the locked exam is played into a real shop activity to read the
        // message it shows.
        val shop = Robolectric.buildActivity(ShopActivity::class.java, info).setup().get()
        assertEquals(
            "Public administration exam\n\nThe exam opens once your office has scheduled it for you.",
            await { shop.findViewById<TextView>(R.id.infoMessage) }.text.toString(),
        )

        dashboard.requireViewById<View>(R.id.learnLevelButton).performClick()
        // The level button leads the dashboard's own controller to the level chooser.
        await { R.id.levelChooserFragment.takeIf { dashboard.navController.currentDestination!!.id == it } }
    }

    @Test
    fun aLevelWithAllItsLessonsDoneOpensItsLevelTest() {
        signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
        // The controller is kept so the dashboard can be paused and resumed after the lesson is
        // played.
        val controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val dashboard = controller.get()
        val chooser = dashboard.openLevelChooser()
        chooser.rows().getValue("A1").performClick()
        // Continue is pressed only once the A1 row shows as activated, that is, once the choice
        // has been taken up.
        await { chooser.rows().getValue("A1").takeIf { it.isActivated } }
        chooser.continueButton.button.performClick()
        // The Level test status is read only once the level title has switched to Elementary, so a
        // status left from the previous level is not taken.
        assertEquals("Locked", await { dashboard.status("Level test").takeIf { dashboard.requireViewById<TextView>(R.id.learnLevelTitle).text == "Elementary" } })
        // The level's first lesson was done before; the learner plays the second.
        val token = runBlocking { dashboard.userRepository.getUser().token!! }
        appSingleton<StandInCourse>().run { listOf(1111L, 1112L).forEach { markSolved(token, it) } }

        // A click is only made once the row's status has loaded, since clicks on loading lessons
        // are ignored.
        await { dashboard.status("At work").takeIf { it.isNotEmpty() } }
        dashboard.row("At work").performClick()
        val lesson = Robolectric.buildActivity(LessonActivity::class.java, await { shadowOf(dashboard).nextStartedActivity }).setup().get()
        // The lesson's action button is pressed twice. The binding is looked up afresh each time
        // because the content list may be replaced between steps.
        repeat(2) { await { lesson.findViewById<View>(R.id.contentList)?.let { DataBindingUtil.findBinding<LessonContentBinding>(it) } }.actionButton.performClick() }
        assertEquals("Right!", lesson.answer("works"))
        assertEquals("Right!", lesson.answer("In an office"))
        await { lesson.findViewById<View>(R.id.summaryContinue) }

        // Pausing and resuming the dashboard is the step after which the Level test is expected to
        // be unlocked.
        controller.pause().resume()
        await { dashboard.status("Level test").takeIf { it != "Locked" } }
        dashboard.row("Level test").performClick()
        val opened = await { shadowOf(dashboard).nextStartedActivity }
        // The level test is opened with only its type and the level number set; the other
        // arguments keep their defaults.
        assertEquals(LessonArguments(lessonType = LessonType.LEVEL_TEST, level = 1), opened.getSerializableExtra(LessonActivity.ARGUMENTS))
        val test = Robolectric.buildActivity(LessonActivity::class.java, opened).setup().get()
        // The test waits for a sentence that starts with "He " and ends with " tea." before two
        // gaps are filled with "eats" and "drinks".
        await { test.requireViewById<View>(R.id.lessonNavHost).shown { it.startsWith("He ") && it.endsWith(" tea.") } }
        assertEquals("Right!", test.answer("eats", "drinks"))
        // The result screen lists the XP earned for writing.
        await { test.requireViewById<View>(R.id.lessonNavHost).shown { it == "Writing +10 XP" } }
    }

    @Test
    fun lessonProgressShowsAgainWhenTheScreenIsRecreated() {
        signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
        val controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        // Progress must show once before recreation, so an empty status after it means the status
        // was lost.
        await { controller.get().status("Saying hello").takeIf { it.isNotEmpty() } }
        // Turning the device makes the tab anew, its view model kept.
        controller.recreate()
        await { controller.get().status("Saying hello").takeIf { it.isNotEmpty() } }
    }

    @Test
    fun theTimerCountsDownWhileTheTabShowsIt() {
        // The timer binding is reached through the Learn fragment's binding, found from the list
        // view it holds.
        val timer = DataBindingUtil.findBinding<LearnFragmentBinding>(openLearnTab().requireViewById(R.id.tabs_guideline))!!.timerView
        await { timer.root.takeIf { it.visibility == View.VISIBLE } }
        // The text reaching 14:58 shows that the timer has counted down while the tab is shown.
        await { timer.timerText.takeIf { it.text.toString() == "14:58" } }
    }

    @Test
    fun aRedeemedPromotionCodeOpensProLessons() {
        val dashboard = openLearnTab()
        assertEquals("Locked", dashboard.status("Shopping"))
        // The Learn fragment is a child of the dashboard's nav host, so its results are set on
        // that host's child fragment manager.
        val learn = (dashboard.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager
        // Sends a code the same way a promotion-code dialog would return it, under the request key
        // the Learn fragment listens for.
        fun redeem(code: String) = learn.setFragmentResult(
            LearnFragment.PROMOTION_CODE_REQUEST_KEY, bundleOf(LearnFragment.PROMOTION_CODE_KEY to code)
        )

        redeem("NO-SUCH-CODE")
        // An unknown code only shows the invalid-code toast.
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "This promotion code is not valid." } }

        // The code is issued on the subscriptions backend before it is redeemed, so the redemption
        // can succeed.
        appSingleton<StandInSubscriptions>().issue("SPRING-PRO")
        redeem("SPRING-PRO")
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith("Your promotion code is redeemed") } }
        // After a successful redemption, the pro lesson Shopping is no longer locked.
        await { dashboard.status("Shopping").takeIf { it != "Locked" } }

        // Redeeming the same code a second time is refused with the already-redeemed toast.
        redeem("SPRING-PRO")
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "This promotion code has already been redeemed." } }
    }
}
