/*
 * Drives institutional link steps on one onboarding activity through its deeplinkHandler. The
 * steps are a public-administration e-mail verification with countdown and polling, joining a
 * signed-in account to the institution with or without Pro, and cancelling a subscription twice.
 * The small helpers read and click views by id on that activity, wait for the institutional login
 * text to equal a given string, and read the stored user from the app's UserRepositoryImpl. Server
 * state is read and changed on the StandInServer singleton.
 */
package com.belriria.student.feature.institutional_user

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.StandInServer
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.testing.appSingleton
import com.belriria.student.testing.await
import com.belriria.student.testing.signInWithOrganizationCode
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class InstitutionalLoginTest {
    /**
     * JUnit creates a new test-class instance for every test, so each test gets its own freshly
     * set-up onboarding.
     */
    private val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()

    private fun openLink(json: String) = onboarding.deeplinkHandler.handle(JSONObject(json))

    private fun text(id: Int) = onboarding.findViewById<TextView>(id)?.text?.toString()

    /**
     * Waits for an exact match, so text left from an earlier step on the same view doesn't end the
     * wait.
     */
    private fun awaitText(expected: String) = await { text(R.id.institutionalLoginText)?.takeIf { it == expected } }

    private fun click(id: Int) = onboarding.requireViewById<View>(id).performClick()

    private fun storedUser() = runBlocking { appSingleton<UserRepositoryImpl>().getUser() }

    @Test
    fun aPublicAdministrationLinkSendsTheEmailCountsDownAndPollsUntilTheAddressIsVerified() {
        openLink("""{"openKey":"9"}""")
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "This link can't be opened in the app." } }

        openLink("""{"openKey":"4","step":"public_administration_login_verification","token":"PA-1"}""")
        awaitText(onboarding.getString(R.string.institutional_public_administration_login_verification))
        val server = appSingleton<StandInServer>()
        // Opening the verification step makes the server send exactly one e-mail, for token PA-1.
        assertEquals(listOf("PA-1"), server.verificationEmails)
        // The resend button waits out its countdown; polls find no verified address meanwhile.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        // After ten idled seconds the resend label shows 20 and the button is still disabled.
        assertEquals("Resend e-mail (20)", text(R.id.institutionalLoginPrimaryButton))
        assertFalse(onboarding.requireViewById<View>(R.id.institutionalLoginPrimaryButton).isEnabled)

        // Each check answers later than the next tick, as over a slow network, and still finds the address verified.
        server.pollAnswerDelayMillis = 1_500
        server.verifyEmail("PA-1")
        awaitText(onboarding.getString(R.string.institutional_public_administration_auth_success))
        assertTrue(storedUser().isPublicAdministrationMember)
        // Only one device is listed for the user, although the delayed polls answer after success
        // is shown.
        assertEquals(1, server.devices.getValue(storedUser().id).size)
        click(R.id.institutionalLoginPrimaryButton)
        // The primary button then leads on to the public-administration terms.
        await { text(R.id.termsTitle)?.takeIf { it == onboarding.getString(R.string.public_administration_terms_title) } }
    }

    @Test
    fun aSignedInUsersLinkJoinsTheAccountToTheInstitution() {
        signInWithOrganizationCode(onboarding)
        // The organization-code user starts outside the institution, so the join below is what
        // sets isDktMember.
        assertFalse(storedUser().isDktMember)
        openLink("""{"openKey":"4","step":"b2c_to_dkt_login","dktLoginRequirement":"LOGGED_IN_ALREADY","isPro":true}""")
        awaitText(onboarding.getString(R.string.institutional_b2c_to_dkt_login))
        click(R.id.institutionalLoginPrimaryButton)
        awaitText(onboarding.getString(R.string.institutional_b2c_to_dkt_login_success_trial_user))
        assertTrue(storedUser().isDktMember)
        // The institution's Pro learner goes on to the dashboard with the device registered.
        click(R.id.institutionalLoginPrimaryButton)
        assertEquals(DashboardActivity::class.java.name, await { shadowOf(onboarding).nextStartedActivity }.component!!.className)
        // Still one device for the user after the move to the dashboard.
        assertEquals(1, appSingleton<StandInServer>().devices.getValue(storedUser().id).size)
    }

    @Test
    fun aLearnerWhoIsNotProGoesOnFromTheLinkedAccountToTheDashboard() {
        signInWithOrganizationCode(onboarding)
        // The same link as the Pro case but without isPro, and the flow must still reach the
        // dashboard with the account joined.
        openLink("""{"openKey":"4","step":"b2c_to_dkt_login","dktLoginRequirement":"LOGGED_IN_ALREADY"}""")
        awaitText(onboarding.getString(R.string.institutional_b2c_to_dkt_login))
        click(R.id.institutionalLoginPrimaryButton)
        awaitText(onboarding.getString(R.string.institutional_b2c_to_dkt_login_success_trial_user))
        click(R.id.institutionalLoginPrimaryButton)
        assertEquals(DashboardActivity::class.java.name, await { shadowOf(onboarding).nextStartedActivity }.component!!.className)
        assertTrue(storedUser().isDktMember)
    }

    @Test
    fun cancellingTheSubscriptionSucceedsOnceAndThenLeadsToTheFaq() {
        signInWithOrganizationCode(onboarding)
        // Marks the server account as Pro, so the first cancel has a subscription to end.
        appSingleton<StandInServer>().run { update(account(storedUser().token)!!.copy(isPro = true)) }
        val link = """{"openKey":"4","step":"cancel_subscription","isPro":true,"dktLoginRequirement":"NEED_TO_LOGIN"}"""
        openLink(link)
        awaitText(onboarding.getString(R.string.institutional_cancel_subscription))
        click(R.id.institutionalLoginPrimaryButton)
        awaitText(onboarding.getString(R.string.institutional_cancel_subscription_success))

        // Nothing is left to cancel: the backend's 620 leads to the general FAQ.
        onboarding.onBackPressed()
        // Going back and opening the same link repeats the cancel, now with nothing left to
        // cancel.
        openLink(link)
        awaitText(onboarding.getString(R.string.institutional_cancel_subscription))
        click(R.id.institutionalLoginPrimaryButton)
        awaitText(onboarding.getString(R.string.institutional_cancel_subscription_error))
        click(R.id.institutionalLoginPrimaryButton)
        // as? gives null while no AlertDialog is showing, so the wait goes on until the FAQ dialog
        // appears.
        val faq = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals(onboarding.getString(R.string.institutional_faq_generic), faq.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Dismissing the FAQ switches the screen to its read-again text.
        faq.dismiss()
        awaitText(onboarding.getString(R.string.institutional_cancel_subscription_read_faq_again))
    }
}
