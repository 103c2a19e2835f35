package com.belriria.student.feature.dashboard.practice

import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsFragment
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsType
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.model.core.LessonType
import com.belriria.student.testing.await
import com.belriria.student.testing.signInWithOrganizationCode
import lessons.PracticeLessonsFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PracticeLessonsFragmentTest {
    @Test
    fun aGrammarSearchListsTheLessonsFoundOpensAFreeOneAndSellsALockedOne() {
        signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

        // The practice hub that holds this page comes with the practice tab: the page is added to the graph here.
        val navHost = dashboard.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment
        val navController = navHost.navController
        val page = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .setClassName(PracticeLessonsFragment::class.java.name).apply { id = View.generateViewId() }
        navController.graph.addDestination(page)
        navController.navigate(page.id, PracticeLessonsFragmentArgs(PracticeLessonsType.GRAMMAR).toBundle())
        shadowOf(Looper.getMainLooper()).idle()
        val screen = (navHost.childFragmentManager.primaryNavigationFragment as PracticeLessonsFragment).binding
        assertEquals("Search grammar lessons", screen.searchInput.hint.toString())

        fun rows(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        screen.searchInput.setText("past")
        await { rows(screen.recyclerView).takeIf { it == listOf("Past simple", "Past continuous (Pro)", "Past perfect (Pro)") } }
        screen.recyclerView.getChildAt(0).performClick()
        val lesson = await { shadowOf(dashboard).nextStartedActivity }
        assertEquals(LessonActivity::class.java.name, lesson.component!!.className)
        assertEquals(LessonArguments(502, LessonType.GRAMMAR), lesson.getSerializableExtra(LessonActivity.ARGUMENTS))

        screen.searchInput.setText("modal")
        await { rows(screen.recyclerView).takeIf { it == listOf("Modal verbs (Pro)") } }
        screen.recyclerView.getChildAt(0).performClick()
        val sales = await { shadowOf(dashboard).nextStartedActivity }
        assertEquals(ShopActivity::class.java.name, sales.component!!.className)
    }
}
