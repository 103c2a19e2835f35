package com.belriria.student.feature.billing.pro_details

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.testing.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProDetailsFragmentTest {
    @Test
    fun restoringWithNoStoreShowsAnErrorAndBackLeavesTheScreen() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        onboarding.requireViewById<View>(R.id.trialLoginButton).performClick()
        await { onboarding.findViewById<View>(R.id.termsTitle) }

        // The profile, which opens the Pro details, is not built yet: the dashboard's graph is entered here.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val navController = (dashboard.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).navController
        val start = navController.currentDestination!!.id
        navController.navigate(R.id.proDetailsFragment)
        val status = await { dashboard.findViewById<TextView>(R.id.proDetailsStatus)?.takeIf { it.text.isNotEmpty() } }
        assertEquals("You have no Pro subscription. If you bought one, restore it here.", status.text.toString())
        assertEquals(View.GONE, dashboard.requireViewById<View>(R.id.proDetailsManageButton).visibility)

        dashboard.requireViewById<View>(R.id.proDetailsRestoreButton).performClick()
        await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

        val back = ArrayList<View>().also { dashboard.requireViewById<View>(R.id.proDetailsToolbar).findViewsWithText(it, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        back.single().performClick()
        await { start.takeIf { navController.currentDestination!!.id == start } }
    }
}
