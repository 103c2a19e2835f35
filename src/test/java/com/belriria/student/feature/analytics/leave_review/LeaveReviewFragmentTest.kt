/*
 * Drives the review flow from start to end: two finished lessons set the review flag in user
 * settings, then the profile tab shows the review button, and the sheet it opens sends a like with
 * a comment. Lesson results, the sheet and sending all run asynchronously, so the test uses await
 * on the settings flow, on views and on the toast. The sent review is then found in the log under
 * the "Analytics" tag and matched against the signed-in user's id.
 */
package com.belriria.student.feature.analytics.leave_review

import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.LeaveReviewBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.testing.await
import com.belriria.student.testing.finishLesson
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.belriria.student.testing.signInForTrial
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import usersettings.SharedPreferencesUserSettingsRepository
import usersettings.UserSettingKey

@RunWith(RobolectricTestRunner::class)
class LeaveReviewFragmentTest {
    @Before
    fun signIn() {
        signInForTrial()
    }

    @Test
    fun theSecondLessonFinishedBringsTheProfilesReviewButtonWhoseLikeWithACommentIsSentAndThanked() {
        val settings = SharedPreferencesUserSettingsRepository(RuntimeEnvironment.getApplication())
        // After a single finished lesson (101) the flag must still be false, which pins the
        // threshold at two lessons (101 then 112).
        finishLesson(101L, listOf("Greetings", "Introducing yourself"), listOf("Hello", "am"), listOf("Tom", "In the morning"))
        assertFalse(runBlocking { settings.getSetting(UserSettingKey.SHOW_REX_NEW_APP_REVIEW, false).first() })
        finishLesson(112L, listOf("Jobs", "Present simple"), listOf("works"), listOf("In an office"))
        // await repeats its block until it returns non-null; takeIf { it } turns false into null,
        // so the wait lasts until the flag reads true.
        await { runBlocking { settings.getSetting(UserSettingKey.SHOW_REX_NEW_APP_REVIEW, false).first() }.takeIf { it } }

        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // The Profile tab is chosen by clicking its item view; the await below covers the wait for
        // the button to become visible.
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigation).requireViewById<View>(R.id.profileFragment).performClick()
        await { activity.findViewById<View>(R.id.leaveReviewButton)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        // The sheet is looked for among the child fragments of the primary navigation fragment,
        // and the wait lasts until its view exists.
        val sheet = await { activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.filterIsInstance<LeaveReviewFragment>()?.firstOrNull()?.view }
        val binding = DataBindingUtil.findBinding<LeaveReviewBinding>(sheet)!!
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("How do you like Belriria?", binding.titleView.text.toString())
        // With no rating picked yet, the send button starts disabled.
        assertFalse(binding.loadingButton.button.isEnabled)

        binding.likeButton.performClick()
        binding.descriptionInput.setText("Great lessons")
        shadowOf(Looper.getMainLooper()).idle()
        // The button is expected to be enabled only once a rating and a description are both set;
        // the idle before this lets the text change reach the form state.
        assertTrue(binding.loadingButton.button.isEnabled)
        binding.loadingButton.button.performClick()

        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Thank you for your review!" } }
        // The sheet's view leaving the window means it was dismissed after sending.
        await { if (sheet.isAttachedToWindow) null else Unit }
        val user = runBlocking { activity.userRepository.getUser() }
        // Only the start of the message is matched: rating, feedback and the user id, in that
        // order.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any {
            it.msg.startsWith("GeneralReview(rating=LIKE, feedback=Great lessons, id=${user.id})")
        })
    }
}
