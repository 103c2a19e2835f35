/*
 * Tests the third-party sign-in screen of the onboarding in two ways: the trial button, and a
 * neptun sign-in whose account choice comes back as an activity result. Both read the signed-in
 * state from the login fragment's view model flow with runBlocking and first. The trial test polls
 * by hand for the terms fragment. The neptun test delivers a cancelled result and then a
 * successful one for the intents the neptun button starts.
 */
package com.belriria.student.feature.onboarding.third_party_login

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.feature.onboarding.terms_and_conditions.TermsAndConditionsFragment
import com.belriria.student.testing.await
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThirdPartyLoginTest {
    @Test
    fun withoutAUserTheSignInShowsAndTheTrialSignsInAndGoesOnToTheTerms() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val navHost = onboarding.supportFragmentManager.findFragmentById(R.id.onboardingNavHost) as NavHostFragment
        val login = navHost.childFragmentManager.primaryNavigationFragment as ThirdPartyLoginFragment
        assertFalse(runBlocking { login.viewModel.isLoggedIn().first() })
        assertEquals(View.VISIBLE, onboarding.requireViewById<View>(R.id.trialLoginButton).visibility)

        onboarding.requireViewById<View>(R.id.trialLoginButton).performClick()
        // Polls for up to 10 seconds until the terms fragment is the primary one, idling the main
        // looper and sleeping 10 ms a round so background work can go on; check throws once the
        // deadline passes.
        val deadline = System.currentTimeMillis() + 10_000
        while (navHost.childFragmentManager.primaryNavigationFragment !is TermsAndConditionsFragment) {
            check(System.currentTimeMillis() < deadline) { "the terms did not show" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(runBlocking { login.viewModel.isLoggedIn().first() })
        assertNotNull(onboarding.findViewById<View>(R.id.termsTitle))
        // Once the terms show, the sign-in screen's views are gone, so the trial button is no
        // longer found.
        assertNull(onboarding.findViewById<View>(R.id.trialLoginButton))
    }

    @Test
    fun neptunSignsInWithTheAccountPickedOnItsLoginPageAndACancelledPickSignsNoOneIn() {
        // Adds an account of type "neptun" with an institute value to Robolectric's AccountManager
        // before the activity is built.
        AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(Account("kiss.anna", "neptun"), null, bundleOf("institute" to "ELTE"))
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val neptun = onboarding.requireViewById<View>(R.id.neptunLoginButton)
        val login = (onboarding.supportFragmentManager.findFragmentById(R.id.onboardingNavHost) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as ThirdPartyLoginFragment

        neptun.performClick()
        // The picker never runs here: the onboarding gets a cancelled result, with no data, for
        // the intent the neptun tap started.
        shadowOf(onboarding).receiveResult(shadowOf(onboarding).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // The button stays disabled while a pick is pending, as checked after the second tap, and
        // must be enabled again after the cancel.
        await { neptun.takeIf { it.isEnabled } }
        assertFalse(runBlocking { login.viewModel.isLoggedIn().first() })

        neptun.performClick()
        assertFalse(neptun.isEnabled)
        // The result names the account added at the start, by name and type.
        val account = Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "kiss.anna").putExtra(AccountManager.KEY_ACCOUNT_TYPE, "neptun")
        shadowOf(onboarding).receiveResult(shadowOf(onboarding).nextStartedActivityForResult.intent, Activity.RESULT_OK, account)
        await { onboarding.findViewById<View>(R.id.termsTitle) }
        assertTrue(runBlocking { login.viewModel.isLoggedIn().first() })
    }
}
