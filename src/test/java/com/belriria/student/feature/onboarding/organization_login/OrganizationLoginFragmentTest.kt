/*
 * Checks the organisation login form of the onboarding: a wrong password puts the credential error
 * under the password field, and the right one signs in, leads to the terms and stores the user.
 * The main looper is idled after each click and text change, so navigation and the login button's
 * enabled state settle before they are read.
 */
package com.belriria.student.feature.onboarding.organization_login

import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.LoginFormBinding
import backend.StandInServer
import com.belriria.student.R
import com.belriria.student.di.DatabaseModule
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.testing.await
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class OrganizationLoginFragmentTest {
    @Test
    fun aWrongPasswordShowsTheCredentialErrorAndTheRightOneSignsInAndGoesOnToTheTerms() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // The sign-in screen's organisation-code button opens the organisation login.
        onboarding.requireViewById<View>(R.id.organizationLoginButton).performClick()
        // Idling runs the navigation to the organisation login, so its form exists when
        // findBinding looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        val binding = DataBindingUtil.findBinding<LoginFormBinding>(onboarding.requireViewById(R.id.instructions_text))!!

        binding.emailInput.editText.setText("DEMO")
        binding.passwordInput.editText.setText("wrong")
        // The text changes are processed on the looper before the button's enabled state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.loginButton.button.isEnabled)
        binding.loginButton.button.performClick()
        assertEquals("Wrong organization code or password.", await { binding.passwordInput.errorText.text?.toString()?.takeIf { it.isNotEmpty() } })

        binding.passwordInput.editText.setText("demo1234")
        shadowOf(Looper.getMainLooper()).idle()
        binding.loginButton.button.performClick()
        // Signed in, the flow goes back through the sign-in screen on to the terms.
        await { onboarding.findViewById<View>(R.id.termsTitle) }
        // A separate UserRepositoryImpl on the same application database reads what the sign-in
        // stored.
        val users = DatabaseModule().let { UserRepositoryImpl(it.userDao(it.database(onboarding)), StandInServer()) }
        assertEquals("Demo Student", runBlocking { users.observeUser().first() }!!.fullName)
    }
}
