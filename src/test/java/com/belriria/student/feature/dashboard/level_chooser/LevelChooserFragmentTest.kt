/*
 * An end-to-end test of the level chooser on the dashboard, after an organization-code sign-in. It
 * checks the rows and the preselected level, then switches to A1 and confirms the dashboard's
 * level title follows. It reopens the chooser to start the placement test, checks the intent's
 * arguments, and plays that test's first exercise with one wrong and one right answer.
 */
package com.belriria.student.feature.dashboard.level_chooser

import android.view.View
import android.widget.TextView
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.model.core.LessonType
import com.belriria.student.testing.answer
import com.belriria.student.testing.await
import com.belriria.student.testing.openLevelChooser
import com.belriria.student.testing.rows
import com.belriria.student.testing.shown
import com.belriria.student.testing.signInWithOrganizationCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LevelChooserFragmentTest {
    @Test
    fun theLevelChooserChangesTheLevelAndOffersThePlacementTest() {
        signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // The title is awaited until non-empty, because it is filled once the user's level loads.
        assertEquals("Beginner", await { dashboard.requireViewById<TextView>(R.id.learnLevelTitle).text.toString().takeIf { it.isNotEmpty() } })

        val chooser = dashboard.openLevelChooser()
        val rows = chooser.rows()
        // The rows keep the course order, and there are exactly three of them.
        assertEquals(listOf("A0", "A1", "A2"), rows.keys.toList())
        assertEquals("Elementary", rows.getValue("A1").requireViewById<TextView>(R.id.levelSubtitle).text.toString())
        assertEquals("0% done", rows.getValue("A1").requireViewById<TextView>(R.id.levelProgress).text.toString())
        // An activated row marks the current level; a fresh account starts on A0.
        assertTrue(rows.getValue("A0").isActivated)

        rows.getValue("A1").performClick()
        await { chooser.rows().getValue("A1").takeIf { it.isActivated } }
        chooser.continueButton.button.performClick()
        // await treats null as "keep waiting", so Unit is returned only once the chooser's view
        // has left the window.
        await { if (chooser.root.isAttachedToWindow) null else Unit }
        // The dashboard shows the level's subtitle, so choosing A1 turns the title into
        // "Elementary".
        await { dashboard.requireViewById<TextView>(R.id.learnLevelTitle).text.toString().takeIf { it == "Elementary" } }

        val again = dashboard.openLevelChooser()
        assertTrue(again.rows().getValue("A1").isActivated)
        again.solvePlacementTestButton.button.performClick()
        val opened = await { shadowOf(dashboard).nextStartedActivity }
        assertEquals(LessonActivity::class.java.name, opened.component!!.className)
        // The placement test is asked for by its type alone; the arguments carry no lesson id.
        assertEquals(LessonArguments(lessonType = LessonType.PLACEMENT_TEST), opened.getSerializableExtra(LessonActivity.ARGUMENTS))

        // The player asks for the placement test by its type and plays its first exercise.
        val test = Robolectric.buildActivity(LessonActivity::class.java, opened).setup().get()
        // The first exercise is a gapped sentence, recognised by its start "I " and end " Tom."
        // whatever the gap shows.
        await { test.requireViewById<View>(R.id.lessonNavHost).shown { it.startsWith("I ") && it.endsWith(" Tom.") } }
        assertEquals("Not quite", test.answer("leaves"))
        assertEquals("Right!", test.answer("works"))
    }
}
