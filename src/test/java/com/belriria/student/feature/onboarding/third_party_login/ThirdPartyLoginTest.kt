package com.belriria.student.feature.onboarding.third_party_login

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.feature.onboarding.terms_and_conditions.TermsAndConditionsFragment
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
        val deadline = System.currentTimeMillis() + 10_000
        while (navHost.childFragmentManager.primaryNavigationFragment !is TermsAndConditionsFragment) {
            check(System.currentTimeMillis() < deadline) { "the terms did not show" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(runBlocking { login.viewModel.isLoggedIn().first() })
        assertNotNull(onboarding.findViewById<View>(R.id.termsTitle))
        assertNull(onboarding.findViewById<View>(R.id.trialLoginButton))
    }
}
