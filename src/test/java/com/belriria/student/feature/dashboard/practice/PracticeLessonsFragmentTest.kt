/*
 * Tests the Practice tab's grammar and conversation pages, which list lessons that can be
 * searched. openPage signs in and opens a page. tap types a query, waits for the exact rows, taps
 * one, and returns the intent the dashboard started. A free grammar lesson's arguments are
 * checked, it is played through its rule and one exercise, and a Pro lesson goes to the shop. The
 * conversation page opens each chat lesson with its own type. One is then played for a single
 * exchange.
 */
package com.belriria.student.feature.dashboard.practice

import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.binding.ExerciseFeedbackBinding
import app.binding.LessonContentBinding
import binding.PracticeBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsFragment
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.model.core.LessonType
import com.belriria.student.testing.await
import com.belriria.student.testing.signInWithOrganizationCode
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PracticeLessonsFragmentTest {
    /**
     * Collects this view and all its descendants depth-first, the parent before its children.
     */
    private fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).views() } } ?: emptyList())

    /**
     * Returns the first shown TextView whose text is exactly the given string, or null so that
     * await keeps waiting.
     */
    private fun View.withText(text: String): View? = views().firstOrNull { it is TextView && it.text.toString() == text && it.isShown }

    /**
     * Both properties are set by openPage, which every test must call before reading them.
     */
    private lateinit var dashboard: DashboardActivity
    private lateinit var page: PracticeLessonsFragment

    /** Signs in and opens the Practice tab's page [tab] (1 grammar, 2 conversation), as a user does. */
    private fun openPage(tab: Int) {
        signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
        dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.requireViewById<BottomNavigationView>(R.id.bottomNavigation).requireViewById<View>(R.id.practiceFragment).performClick()
        val practice = await { (dashboard.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment as? PracticeFragment }
        await { practice.view?.let { DataBindingUtil.getBinding<PracticeBinding>(it) } }.tabs.getTabAt(tab)!!.select()
        // The page is found by its pager tag "f" plus the tab index, and awaited until its view
        // exists.
        page = await { (practice.childFragmentManager.findFragmentByTag("f$tab") as? PracticeLessonsFragment)?.takeIf { it.view != null } }
    }

    /**
     * Each list row is a TextView and is read as plain text; only attached rows are read.
     */
    private fun rows() = page.binding.recyclerView.let { list -> (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() } }

    /** Searches [query], awaits the rows [found] and taps the row [title]; returns what it started. */
    private fun tap(query: String, found: List<String>, title: String) = page.binding.run {
        searchInput.setText(query)
        // The wait ends only when the rows equal the expected list, order included, so the filter
        // has settled.
        await { rows().takeIf { it == found } }
        // Because the rows match found, the title's index in found is also its row position.
        recyclerView.getChildAt(found.indexOf(title)).performClick()
        await { shadowOf(dashboard).nextStartedActivity }
    }

    @Test
    fun aGrammarLessonFoundIsPlayedAndALockedOneIsSold() {
        openPage(1)
        assertEquals("Search grammar lessons", page.binding.searchInput.hint.toString())
        // "past" matches three lessons. The two marked Pro are the locked ones.
        val started = tap("past", listOf("Past simple", "Past continuous (Pro)", "Past perfect (Pro)"), "Past simple")
        // A free grammar lesson is opened by its id with the GRAMMAR type.
        assertEquals(LessonArguments(502, LessonType.GRAMMAR), started.getSerializableExtra(LessonActivity.ARGUMENTS))

        val lesson = Robolectric.buildActivity(LessonActivity::class.java, started).setup().get()
        val root = lesson.requireViewById<View>(R.id.lessonNavHost)
        await { root.withText("Use it for finished actions in the past: I walked, she went.") }
        DataBindingUtil.findBinding<LessonContentBinding>(lesson.requireViewById(R.id.contentList))!!.actionButton.performClick()
        // Tapping "visited" answers the exercise before the sheet checks it.
        await { root.withText("visited") }.performClick()
        val sheet = DataBindingUtil.findBinding<ExerciseFeedbackBinding>(lesson.requireViewById(R.id.lessonItemContainer))!!
        await { sheet.loadingButton.button.takeIf { it.isEnabled } }.performClick()
        await { sheet.textView16.takeIf { it.text.toString() == "Right!" } }
        // Going on from the last exercise reaches the lesson summary.
        sheet.view7.performClick()
        await { lesson.findViewById<View>(R.id.summaryContinue) }

        // The dashboard's page is still open, so a new search there sends the locked lesson to the
        // shop.
        val sales = tap("modal", listOf("Modal verbs (Pro)"), "Modal verbs (Pro)")
        assertEquals(ShopActivity::class.java.name, sales.component!!.className)
    }

    @Test
    fun theConversationLessonsAreTheChatbotLessonsEachOpenedWithItsType() {
        openPage(2)
        val vera = tap("weekend", listOf("Your weekend"), "Your weekend")
        // Both chat lessons are opened by their own id and type: "Your weekend" is AI_CHAT_BOT and
        // "At the café" is CHAT_BOT.
        assertEquals(LessonArguments(902, LessonType.AI_CHAT_BOT), vera.getSerializableExtra(LessonActivity.ARGUMENTS))
        // The query "caf" is a prefix of the title, enough to match just that lesson.
        val waiter = tap("caf", listOf("At the café"), "At the café")
        assertEquals(LessonArguments(901, LessonType.CHAT_BOT), waiter.getSerializableExtra(LessonActivity.ARGUMENTS))

        val lesson = Robolectric.buildActivity(LessonActivity::class.java, waiter).setup().get()
        val root = lesson.requireViewById<View>(R.id.lessonNavHost)
        await { root.withText("Hi, I am Max. What would you like to drink?") }
        lesson.requireViewById<EditText>(R.id.chatbotInput).setText("A coffee, please")
        // The send button is awaited until enabled, which follows from the text typed above.
        await { lesson.requireViewById<Button>(R.id.chatbotSend).takeIf { it.isEnabled } }.performClick()
        await { root.withText("One coffee, coming up! Would you like something to eat?") }
    }
}
