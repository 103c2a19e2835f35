/*
 * Follows a launch with no stored user. The dashboard hands over to the onboarding and finishes,
 * and the trial sign-in shows the terms. The terms title opens a view link, and the two checkboxes
 * enable accept. Accepting leads through the Pro offer to the dashboard, with both acceptances
 * saved on the user. The test uses its own await, which idles the main looper between polls.
 */
package com.belriria.student.feature.onboarding

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.SalesCardsBinding
import app.binding.TermsAndConditionsBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /** Runs the main looper until [started] answers, while the database works on its own threads. */
    private fun <T : Any> await(started: () -> T?): T {
        // Gives up after ten seconds of wall-clock time. check then fails with its message instead
        // of leaving the test hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Posted main-thread work runs on each round, while the 10 ms sleep leaves time for
            // work on other threads.
            shadowOf(Looper.getMainLooper()).idle()
            // Returns the first non-null answer, and a null answer keeps the loop going.
            started()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "nothing happened" }
            Thread.sleep(10)
        }
    }

    @Test
    fun withoutAUserTheLauncherShowsTheSignInThenTheTermsWhoseContinueSavesTheConsentsAndOpensTheDashboardAfterTheOffer() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val onboardingIntent = await { shadowOf(dashboard).nextStartedActivity }
        // With no user, the dashboard finishes itself once it has started the onboarding.
        assertTrue(dashboard.isFinishing)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, onboardingIntent).setup().get()
        onboarding.requireViewById<View>(R.id.trialLoginButton).performClick()
        val binding = await { onboarding.findViewById<View>(R.id.termsTitle)?.let { DataBindingUtil.findBinding<TermsAndConditionsBinding>(it) } }
        assertEquals("Before you start, please accept our terms", binding.title.text.toString())
        assertEquals("I accept the Terms and Conditions", binding.fifthCheckbox.title.text.toString())
        assertFalse(binding.acceptButton.button.isEnabled)

        // A tap on the title opens the terms link as a view intent, and the accept button's later
        // state shows it did not tick the box.
        binding.fifthCheckbox.title.performClick()
        val link = await { shadowOf(onboarding).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(Uri.parse("https://belriria.com/terms-and-conditions"), link.data)

        binding.fifthCheckbox.checkbox.performClick()
        binding.fourthCheckbox.checkbox.performClick()
        // Idles the looper so the enabled state set after the two ticks is in place before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.acceptButton.button.isEnabled)

        val repository = dashboard.userRepository
        // The user is read before the accept, so the final compare shows that the accept changed
        // only the two acceptance flags.
        val user = runBlocking { repository.getUser() }
        binding.acceptButton.button.performClick()
        // The user is not Pro: the onboarding's Pro offer comes first, and its close opens the dashboard.
        val offer = DataBindingUtil.findBinding<SalesCardsBinding>(await { onboarding.findViewById<View>(R.id.salesCardsBuyButton) })!!
        offer.toolbar.menu.performIdentifierAction(R.id.salesCloseMenuItem, 0)
        val next = await { shadowOf(onboarding).nextStartedActivity }
        assertEquals(DashboardActivity::class.java.name, next.component!!.className)
        assertTrue(onboarding.isFinishing)
        assertEquals(user.copy(isTacAccepted = true, privacyPolicyAccepted = true), runBlocking { repository.getUser() })
    }
}
