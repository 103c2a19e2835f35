package com.belriria.student.testing

import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.ValidationFormBinding
import com.belriria.student.R
import com.belriria.student.feature.classroom.join.ClassroomJoinFragment
import com.belriria.student.feature.onboarding.OnboardingActivity
import org.robolectric.Robolectric

/** A trial user signs in on the onboarding, which goes on to the terms. */
fun signInAsTrial(): OnboardingActivity {
    val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
    onboarding.requireViewById<View>(R.id.trialLoginButton).performClick()
    await { onboarding.findViewById<View>(R.id.termsTitle) }
    return onboarding
}

/** A trial user signs in and joins the class of the code through the join sheet, over the onboarding. */
fun joinClass(code: String): OnboardingActivity {
    val onboarding = signInAsTrial()
    ClassroomJoinFragment().show(onboarding.supportFragmentManager, "join")
    val form = await { onboarding.supportFragmentManager.findFragmentByTag("join")?.view?.let { DataBindingUtil.getBinding<ValidationFormBinding>(it) } }
    form.firstInput.editText.setText(code)
    form.secondInput.editText.setText("Ada Lovelace")
    form.firstCheckbox.checkbox.performClick()
    form.secondCheckbox.checkbox.performClick()
    await { form.primaryButton.button.takeIf { it.isEnabled } }.performClick()
    await { onboarding.supportFragmentManager.findFragmentByTag("join")?.let { null } ?: true }
    return onboarding
}
