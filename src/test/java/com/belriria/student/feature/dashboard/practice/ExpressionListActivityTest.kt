package com.belriria.student.feature.dashboard.practice

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.binding.ExpressionItemBinding
import app.binding.ExpressionListBinding
import com.belriria.student.R
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListActivity
import com.belriria.student.feature.dashboard.practice.practice_expressions.PracticeExpressionsFragment
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.testing.await
import com.belriria.student.testing.signInWithOrganizationCode
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpressionListActivityTest {
    @Test
    fun theActiveListShowsItsExpressionsKeepsAFavouriteAndSellsItsLockedLesson() {
        signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.requireViewById<BottomNavigationView>(R.id.bottomNavigation).requireViewById<View>(R.id.practiceFragment).performClick()
        val practice = await { (dashboard.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment as? PracticeFragment }
        val hub = await { (practice.childFragmentManager.findFragmentByTag("f0") as? PracticeExpressionsFragment)?.takeIf { it.view != null } }
        hub.binding.firstCounter.root.performClick()

        val activity = Robolectric.buildActivity(ExpressionListActivity::class.java, await { shadowOf(dashboard).nextStartedActivity }).setup().get()
        val list = await { activity.findViewById<View>(R.id.appBar)?.let { DataBindingUtil.findBinding<ExpressionListBinding>(it) } }
        assertEquals("Active expressions", list.toolbar.title.toString())
        fun rows() = (0 until list.recyclerView.childCount).mapNotNull { DataBindingUtil.getBinding<ExpressionItemBinding>(list.recyclerView.getChildAt(it)) }
        val first = await { rows().takeIf { it.isNotEmpty() }?.first() }
        assertEquals("Good morning" to "Jó reggelt", first.expressionText.text.toString() to first.translatedExpressionText.text.toString())

        first.favouriteButton.performClick()
        await { rows().first().expressionItem?.expression?.takeIf { it.isFavourite } }

        assertEquals("Practise these expressions", list.startLessonButton.button.text.toString())
        list.startLessonButton.button.performClick()
        assertEquals(ShopActivity::class.java.name, await { shadowOf(activity).nextStartedActivity }.component!!.className)
    }
}
