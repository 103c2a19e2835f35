/*
 * Follows the log-out row of the settings list after a trial sign-in. A choice dialog asks first.
 * Confirming it starts the onboarding in a cleared task, empties the local user store and removes
 * the account from the StandInServer singleton. The session token is read before the log-out
 * because the stored user is gone afterwards and the server is checked by that token.
 */
package com.belriria.student.feature.dashboard.settings.settings_list

import android.content.Intent
import androidx.databinding.DataBindingUtil
import app.binding.ChoiceBinding
import backend.StandInServer
import com.belriria.student.feature.choice_dialog.ChoiceFragment
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.testing.appSingleton
import com.belriria.student.testing.await
import com.belriria.student.testing.openSettingsList
import com.belriria.student.testing.signInForTrial
import com.belriria.student.testing.tapRow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    @Test
    fun theLogoutRowAsksFirstThenEndsTheSessionRemovesTheUserAndOpensTheOnboarding() {
        signInForTrial()
        val (activity, list) = openSettingsList()
        val token = runBlocking { activity.userRepository.getUser() }.token
        list.tapRow("Log out")
        // The choice dialog is a child fragment of one of the activity's fragments, so the search
        // goes one level down into every child fragment manager.
        val dialog = await {
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ChoiceFragment>().firstOrNull()?.view
        }
        val choice = DataBindingUtil.getBinding<ChoiceBinding>(dialog)!!
        assertEquals("Log out?", choice.label.text.toString())
        assertEquals(listOf("Log out", "Cancel"), listOf(choice.firstButton, choice.secondButton).map { it.button.text.toString() })

        choice.firstButton.button.performClick()
        val next = await { shadowOf(activity).nextStartedActivity }
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        // Masks the flags so only the clear-task bit is compared. Other flags on the intent don't
        // affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertNull(runBlocking { activity.userRepository.observeUser().first() })
        assertNull(appSingleton<StandInServer>().account(token))
    }
}
