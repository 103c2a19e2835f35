package com.belriria.student.testing

import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.LoginFormBinding
import backend.StandInServer
import com.belriria.student.R
import com.belriria.student.di.DatabaseModule
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.model.user.AuthenticationProvider
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import user.UserRepositoryImpl

/** Signs in on the onboarding with the stand-in's organisation account; the onboarding goes on to the terms. */
fun signInWithOrganizationCode(onboarding: OnboardingActivity) {
    onboarding.requireViewById<View>(R.id.organizationLoginButton).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val form = DataBindingUtil.findBinding<LoginFormBinding>(onboarding.requireViewById(R.id.instructions_text))!!
    form.emailInput.editText.setText("DEMO")
    form.passwordInput.editText.setText("demo1234")
    shadowOf(Looper.getMainLooper()).idle()
    form.loginButton.button.performClick()
    await { onboarding.findViewById<View>(R.id.termsTitle) }
}

/** Signs in a trial user on the app's backend and stores it, as a sign-in does, so that the launcher opens the dashboard. */
fun signInForTrial() = runBlocking {
    val repository = UserRepositoryImpl(DatabaseModule().run { userDao(database(RuntimeEnvironment.getApplication())) }, appSingleton<StandInServer>())
    repository.login(false, null, null, AuthenticationProvider.TRIAL, "device-1", "en", false, true, false, false, null, null, null).single()
}
