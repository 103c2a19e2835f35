/*
 * Helpers that reach an expression list the way a user does. They sign in with the organisation
 * code, open the dashboard's Practice tab, tap an entry on its expressions page, and build
 * ExpressionListActivity from the intent the dashboard started. openActiveExpressionList passes
 * the first counter as the entry.
 */
package com.belriria.student.testing

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.binding.ExpressionListBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.practice.PracticeFragment
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListActivity
import com.belriria.student.feature.dashboard.practice.practice_expressions.PracticeExpressionsFragment
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import databinding.FragmentPracticeExpressionsBinding
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Signs in, opens the Practice tab and its first counter's list (Active expressions), as a user does. */
fun openActiveExpressionList() = openExpressionList { it.firstCounter.root }

/** Signs in, opens the Practice tab and the list that tapping the [entry] of its expressions page opens, as a user does. */
fun openExpressionList(entry: (FragmentPracticeExpressionsBinding) -> View): Pair<ExpressionListActivity, ExpressionListBinding> {
    // The onboarding is used only to sign in; the dashboard is built separately afterwards and
    // relies on the user that sign-in stored.
    signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
    val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
    dashboard.requireViewById<BottomNavigationView>(R.id.bottomNavigation).requireViewById<View>(R.id.practiceFragment).performClick()
    // Waits until navigation has made PracticeFragment the primary fragment of the dashboard's nav
    // host.
    val practice = await { (dashboard.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment as? PracticeFragment }
    // Waits for the fragment tagged "f0" inside the practice screen until its view exists, so its
    // binding can be read.
    val hub = await { (practice.childFragmentManager.findFragmentByTag("f0") as? PracticeExpressionsFragment)?.takeIf { it.view != null } }
    entry(hub.binding).performClick()

    val activity = Robolectric.buildActivity(ExpressionListActivity::class.java, await { shadowOf(dashboard).nextStartedActivity }).setup().get()
    // The list's binding is found through its app bar, awaited until the activity has inflated it.
    return activity to await { activity.findViewById<View>(R.id.appBar)?.let { DataBindingUtil.findBinding<ExpressionListBinding>(it) } }
}
