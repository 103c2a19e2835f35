/*
 * Covers deep links from a launch URI and from JSON handed to an activity's deeplinkHandler. A
 * signed-out user's screen link survives the onboarding and opens that screen. A signed-in user's
 * lesson link starts the lesson. Links the app can't serve show one toast, Pro content opens the
 * shop, and a redirect step opens the institutional login. startBranchAnew runs before each test.
 */
package com.belriria.student.feature.deeplink

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.binding.SalesCardsBinding
import app.binding.TermsAndConditionsBinding
import com.belriria.student.R
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.model.core.LessonType
import com.belriria.student.testing.await
import com.belriria.student.testing.openLink
import com.belriria.student.testing.signInForTrial
import com.belriria.student.testing.startBranchAnew
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @Before
    fun startBranch() = startBranchAnew()

    @Test
    fun aSignedOutUsersLinkToAScreenOpensItAfterTheSignIn() {
        val launcher = openLink("belriria://open?openKey=2&screen=profileFragment")
        // The activity the launcher starts is built from its recorded intent. The launcher is then
        // taken through pause, stop and destroy as a real hand-over would.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, await { shadowOf(launcher.get()).nextStartedActivity }).setup().get()
        launcher.pause().stop().destroy()
        // Waits until the onboarding's view model holds the link meant for the dashboard, before
        // any sign-in begins.
        await { onboarding.viewModel.linkForDashboard }

        onboarding.requireViewById<View>(R.id.trialLoginButton).performClick()
        val terms = await { onboarding.findViewById<View>(R.id.termsTitle)?.let { DataBindingUtil.findBinding<TermsAndConditionsBinding>(it) } }
        // Ticks the two checkboxes the terms need, then idles the main looper so the accept button
        // reflects them before it is clicked.
        terms.fifthCheckbox.checkbox.performClick()
        terms.fourthCheckbox.checkbox.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        terms.acceptButton.button.performClick()
        // The onboarding's Pro offer comes first; its close opens the dashboard.
        DataBindingUtil.findBinding<SalesCardsBinding>(await { onboarding.findViewById<View>(R.id.salesCardsBuyButton) })!!
            .toolbar.menu.performIdentifierAction(R.id.salesCloseMenuItem, 0)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, await { shadowOf(onboarding).nextStartedActivity }).setup().get()
        // Passes once the dashboard's nav controller has moved to the profile screen named by the
        // link's screen parameter.
        await { R.id.profileFragment.takeIf { dashboard.navController.currentDestination?.id == it } }
    }

    @Test
    fun aSignedInUsersLinkOpensTheLessonItNames() {
        signInForTrial()
        // openKey 3 with contentId 101 names a lesson, and the extra shows lesson 101 opened as a
        // grammar lesson.
        val dashboard = openLink("belriria://open?openKey=3&contentId=101").get()
        val lesson = await { shadowOf(dashboard).nextStartedActivity }
        assertEquals(LessonArguments(101, LessonType.GRAMMAR), lesson.getSerializableExtra(LessonActivity.ARGUMENTS))
    }

    @Test
    fun aSignedInUsersLinkToWhatTheAppLacksShowsTheToastProContentOffersProAndARedirectOpensTheInstitutionalLogin() {
        signInForTrial()
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Three links that lead nowhere: openKey 9, a screen link naming no known screen, and a
        // lesson link with contentId 999. Each must raise the same toast.
        for (link in listOf("""{"openKey":"9"}""", """{"openKey":"2","screen":"nowhere"}""", """{"openKey":"3","contentId":"999"}""")) {
            // Clears the toast record on each round, so the wait sees the toast this link raised
            // and not the last one.
            ShadowToast.reset()
            dashboard.deeplinkHandler.handle(JSONObject(link))
            await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "This link can't be opened in the app." } }
        }
        // contentId 108 is Pro content for this trial user, so the handler starts the shop instead
        // of a lesson.
        dashboard.deeplinkHandler.handle(JSONObject("""{"openKey":"3","contentId":"108"}"""))
        assertEquals(ShopActivity::class.java.name, await { shadowOf(dashboard).nextStartedActivity }.component!!.className)

        // openKey 4 with the b2c_to_dkt_login step starts the onboarding, which must show the
        // institutional login text for that step.
        dashboard.deeplinkHandler.handle(JSONObject("""{"openKey":"4","step":"b2c_to_dkt_login","dktLoginRequirement":"LOGGED_IN_ALREADY"}"""))
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, await { shadowOf(dashboard).nextStartedActivity }).setup().get()
        val text = onboarding.getString(R.string.institutional_b2c_to_dkt_login)
        await { onboarding.findViewById<TextView>(R.id.institutionalLoginText)?.takeIf { it.text.toString() == text } }
    }
}
