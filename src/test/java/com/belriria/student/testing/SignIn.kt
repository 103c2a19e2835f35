package com.belriria.student.testing

import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.LoginFormBinding
import com.belriria.student.R
import com.belriria.student.feature.onboarding.OnboardingActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A user signs in with the organisation code through the onboarding, which goes on to the terms. */
fun signInWithOrganizationCode(): OnboardingActivity {
    val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
    onboarding.requireViewById<View>(R.id.organizationLoginButton).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val form = DataBindingUtil.findBinding<LoginFormBinding>(onboarding.requireViewById(R.id.instructions_text))!!
    form.emailInput.editText.setText("DEMO")
    form.passwordInput.editText.setText("demo1234")
    shadowOf(Looper.getMainLooper()).idle()
    form.loginButton.button.performClick()
    await { onboarding.findViewById<View>(R.id.termsTitle) }
    return onboarding
}
