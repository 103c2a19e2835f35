/*
 * Drives the dashboard's profile tab under Robolectric, with a trial sign-in before each test. The
 * tests check the course, level and points the profile shows, the settings list its toolbar item
 * opens, the learning results after a finished lesson, and the leaderboard dialog for a user
 * without membership. Each test goes through openProfile. It builds the dashboard, taps the
 * profile tab in the bottom navigation, and waits until the data-bound profile layout shows its
 * course language.
 */
package com.belriria.student.feature.dashboard.profile

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.DashboardBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.settings.settings_list.SettingsFragment
import com.belriria.student.testing.await
import com.belriria.student.testing.awaitScreen
import com.belriria.student.testing.finishLesson
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import com.belriria.student.testing.signInForTrial
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    @Before
    fun signIn() {
        signInForTrial()
    }

    /**
     * Returns the activity and the profile's binding only once the course language row is visible.
     * This way the assertions read loaded values, not the layout's initial state.
     */
    private fun openProfile(): Pair<DashboardActivity, DashboardBinding> {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigation).requireViewById<View>(R.id.profileFragment).performClick()
        // The binding is found from the full-name view, which exists only once the profile screen
        // is inflated. Until then findViewById gives null and the wait goes on.
        val binding = await { activity.findViewById<View>(R.id.fullNameText)?.let { DataBindingUtil.findBinding<DashboardBinding>(it) } }
        await { binding.courseLanguageItem.text.takeIf { it.visibility == View.VISIBLE } }
        return activity to binding
    }

    @Test
    fun theProfileShowsTheCourseAndLevelAndItsToolbarItemOpensTheSettingsList() {
        val (activity, binding) = openProfile()
        assertEquals("English", binding.courseLanguageItem.text.text.toString())
        assertEquals("A0 Beginner", binding.courseLevelItem.text.text.toString())
        assertEquals("0 XP", binding.pointsTicker.text)
        assertEquals("1", binding.userInfoHeader.levelTextView.text.toString())
        assertEquals("Language course", binding.courseName.text.toString())

        assertEquals(View.GONE, activity.requireViewById<View>(R.id.leaveReviewButton).visibility)

        // Fires the toolbar's settings item as a menu action, without a click on a view. The
        // settings screen is then awaited as a SettingsFragment whose root view is the
        // RecyclerView.
        binding.toolbar.menu.performIdentifierAction(R.id.profileSettings, 0)
        val list = activity.awaitScreen<SettingsFragment>().requireView() as RecyclerView
        assertEquals(
            listOf("Privacy settings", "Pro subscription", "My classes", "Log out"),
            await { (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }.ifEmpty { null } },
        )
    }

    @Test
    fun theProfileShowsTheLearningResultsOfTheLessonsFinished() {
        // Records lesson 101 as finished before the profile opens, so the stars, streak and
        // minutes figures come from it.
        finishLesson(101L, listOf("Greetings", "Introducing yourself"), listOf("Hello", "am"), listOf("Tom", "In the morning"))

        val (_, binding) = openProfile()
        // The stars value shows a dash until the results load. Waiting for it to change keeps the
        // three reads below from seeing that placeholder.
        await { binding.starsProgress.value.text.toString().takeIf { it != "–" } }
        assertEquals(listOf("Stars 1", "Days in a row 1", "Minutes learnt 2"), listOf(binding.starsProgress, binding.streakProgress, binding.timeSpentProgress).map { "${it.label.text} ${it.value.text}" })
    }

    @Test
    fun aUserWithoutMembershipIsToldWhatTheLeaderboardNeeds() {
        val (_, binding) = openProfile()
        assertEquals(View.VISIBLE, binding.courseInfoItem.root.visibility)
        assertEquals("Leaderboard", binding.courseInfoItem.title.text.toString())
        binding.courseInfoItem.root.performClick()
        // getLatestDialog is null until the tap has shown a dialog, and the cast to a nullable
        // AlertDialog keeps the wait polling until then.
        val dialog = await { ShadowDialog.getLatestDialog() as AlertDialog? }
        assertEquals(
            "This feature comes with a school or public-administration membership.",
            dialog.requireViewById<TextView>(android.R.id.message).text.toString(),
        )
    }
}
