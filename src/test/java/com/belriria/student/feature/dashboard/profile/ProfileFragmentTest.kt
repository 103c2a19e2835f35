package com.belriria.student.feature.dashboard.profile

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.binding.DashboardBinding
import app.binding.LessonContentBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.core.LessonType
import java.time.Duration
import com.belriria.student.testing.answer
import com.belriria.student.testing.await
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import com.belriria.student.testing.signInForTrial
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import usersettings.SharedPreferencesUserSettingsRepository
import usersettings.UserSettingKey

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    @Before
    fun signIn() = runBlocking {
        signInForTrial()
        SharedPreferencesUserSettingsRepository(RuntimeEnvironment.getApplication())
            .update(mapOf(UserSettingKey.SHOW_REX_NEW_APP_REVIEW to true)).single()
    }

    private fun openProfile(): Pair<DashboardActivity, DashboardBinding> {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigation).requireViewById<View>(R.id.profileFragment).performClick()
        val binding = await { activity.findViewById<View>(R.id.fullNameText)?.let { DataBindingUtil.findBinding<DashboardBinding>(it) } }
        await { binding.supportCountItem.text.takeIf { it.visibility == View.VISIBLE } }
        return activity to binding
    }

    @Test
    fun theProfileShowsTheCourseAndLevelAndLeadsToTheReviewAndTheSettings() {
        val (activity, binding) = openProfile()
        assertEquals("English", binding.supportCountItem.text.text.toString())
        assertEquals("A0 Beginner", binding.supportTextItem.text.text.toString())
        assertEquals("0 XP", binding.pointsTicker.text)
        assertEquals("1", binding.userInfoHeader.levelTextView.text.toString())
        assertEquals("Language course", binding.courseName.text.toString())

        activity.requireViewById<View>(R.id.leaveReviewButton).performClick()
        await { activity.navController.currentDestination!!.id.takeIf { it == R.id.leaveReviewFragment } }
        activity.navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()

        binding.toolbar.menu.performIdentifierAction(R.id.profileSettings, 0)
        await { activity.navController.currentDestination!!.id.takeIf { it == R.id.consentModeSettingsFragment } }
    }

    @Test
    fun theProfileShowsTheLearningResultsOfTheLessonsFinished() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LessonActivity::class.java)
            .putExtra(LessonActivity.ARGUMENTS, LessonArguments(101L, LessonType.AUDIO_VIDEO_LESSON))
        val lesson = Robolectric.buildActivity(LessonActivity::class.java, intent).setup().get()
        for (title in listOf("Greetings", "Introducing yourself")) {
            await { lesson.requireViewById<View>(R.id.lessonNavHost).takeIf { title in it.texts() } }
            // A minute's reading of each content item.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
            DataBindingUtil.findBinding<LessonContentBinding>(lesson.requireViewById(R.id.contentList))!!.actionButton.performClick()
        }
        lesson.answer("Hello", "am")
        lesson.answer("Tom", "In the morning")
        await { lesson.findViewById<View>(R.id.summaryContinue) }

        val (_, binding) = openProfile()
        await { binding.starsProgress.value.text.toString().takeIf { it != "–" } }
        assertEquals(listOf("Stars 1", "Days in a row 1", "Minutes learnt 2"), listOf(binding.starsProgress, binding.streakProgress, binding.timeSpentProgress).map { "${it.label.text} ${it.value.text}" })
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun aUserWithoutMembershipIsToldWhatTheLeaderboardNeeds() {
        val (_, binding) = openProfile()
        assertEquals(View.VISIBLE, binding.courseInfoItem.root.visibility)
        assertEquals("Leaderboard", binding.courseInfoItem.title.text.toString())
        binding.courseInfoItem.root.performClick()
        val dialog = await { ShadowDialog.getLatestDialog() as AlertDialog? }
        assertEquals(
            "This feature comes with a school or public-administration membership.",
            dialog.requireViewById<TextView>(android.R.id.message).text.toString(),
        )
    }
}
