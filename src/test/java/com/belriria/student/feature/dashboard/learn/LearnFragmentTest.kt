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
import com.belriria.student.testing.appSingleton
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

    private fun DashboardActivity.status(title: String) = row(title).requireViewById<TextView>(R.id.lessonStatus).text.toString()

    @Test
    fun theLessonMapOpensLessonsAndLeadsLockedLessonsToSales() {
        val dashboard = openLearnTab()
        dashboard.row("Saying hello")
        assertEquals("Beginner", dashboard.requireViewById<TextView>(R.id.learnLevelTitle).text.toString())
        await { " / 5".takeIf { dashboard.requireViewById<TextView>(R.id.learnTotalCount).text == it } }
        assertEquals("Locked", dashboard.status("Shopping"))

        dashboard.row("Saying hello").performClick()
        val opened = await { shadowOf(dashboard).nextStartedActivity }
        assertEquals("com.belriria.student.feature.dashboard.learning.lesson.LessonActivity", opened.component!!.className)
        assertEquals(LessonArguments(101, LessonType.GRAMMAR), opened.getSerializableExtra(LessonActivity.ARGUMENTS))

        // Clicks on a lesson whose progress is still loading are ignored.
        val sales = await { dashboard.row("Shopping").performClick(); shadowOf(dashboard).nextStartedActivity }
        assertEquals(ShopActivity::class.java.name, sales.component!!.className)
        assertEquals(
            ShopActivityStartDestination.Sales(SalesMode.FetchByPosition(SalesPosition.LOCKED_CONTENT)),
            sales.getSerializableExtra(ShopActivity.EXTRA_START_DESTINATION)
        )

        // A locked bonus lesson only shakes its lock.
        dashboard.row("Bonus: the weekend").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(dashboard).nextStartedActivity)

        dashboard.requireViewById<View>(R.id.learnLevelButton).performClick()
        await { R.id.levelChooserFragment.takeIf { dashboard.navController.currentDestination!!.id == it } }
    }

    @Test
    fun theTimerCountsDownWhileTheTabShowsIt() {
        val timer = DataBindingUtil.findBinding<LearnFragmentBinding>(openLearnTab().requireViewById(R.id.tabs_guideline))!!.timerView
        await { timer.root.takeIf { it.visibility == View.VISIBLE } }
        await { timer.timerText.takeIf { it.text.toString() == "14:58" } }
    }

    @Test
    fun aRedeemedPromotionCodeOpensProLessons() {
        val dashboard = openLearnTab()
        assertEquals("Locked", dashboard.status("Shopping"))
        val learn = (dashboard.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager
        fun redeem(code: String) = learn.setFragmentResult(
            LearnFragment.PROMOTION_CODE_REQUEST_KEY, bundleOf(LearnFragment.PROMOTION_CODE_KEY to code)
        )

        redeem("NO-SUCH-CODE")
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "This promotion code is not valid." } }

        appSingleton<StandInSubscriptions>().issue("SPRING-PRO")
        redeem("SPRING-PRO")
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith("Your promotion code is redeemed") } }
        await { dashboard.status("Shopping").takeIf { it != "Locked" } }

        redeem("SPRING-PRO")
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "This promotion code has already been redeemed." } }
    }
}
