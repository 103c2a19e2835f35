package com.belriria.student.feature.dashboard.level_chooser

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.binding.PlacementTestIntroBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.model.core.LessonType
import com.belriria.student.testing.await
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
    /** Opens the level chooser from the Learn tab's level button, once the level's map shows. */
    private fun DashboardActivity.openLevelChooser(): PlacementTestIntroBinding {
        await { requireViewById<TextView>(R.id.learnLevelTitle).text.takeIf { it.isNotEmpty() } }
        requireViewById<View>(R.id.learnLevelButton).performClick()
        val host = supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment
        val sheet = await { host.childFragmentManager.fragments.filterIsInstance<LevelChooserFragment>().firstOrNull()?.view }
        return DataBindingUtil.findBinding(sheet)!!
    }

    /** The chooser's rows, by title, once the levels have arrived. */
    private fun PlacementTestIntroBinding.rows(): Map<String, View> = await {
        (0 until levelList.childCount).map { levelList.getChildAt(it) }
            .associateBy { it.requireViewById<TextView>(R.id.levelTitle).text.toString() }
            .takeIf { "A2" in it }
    }

    @Test
    fun theLevelChooserChangesTheLevelAndOffersThePlacementTest() {
        signInWithOrganizationCode(Robolectric.buildActivity(OnboardingActivity::class.java).setup().get())
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        assertEquals("Beginner", await { dashboard.requireViewById<TextView>(R.id.learnLevelTitle).text.toString().takeIf { it.isNotEmpty() } })

        val chooser = dashboard.openLevelChooser()
        val rows = chooser.rows()
        assertEquals(listOf("A0", "A1", "A2"), rows.keys.toList())
        assertEquals("Elementary", rows.getValue("A1").requireViewById<TextView>(R.id.levelSubtitle).text.toString())
        assertEquals("0% done", rows.getValue("A1").requireViewById<TextView>(R.id.levelProgress).text.toString())
        assertTrue(rows.getValue("A0").isActivated)

        rows.getValue("A1").performClick()
        await { chooser.rows().getValue("A1").takeIf { it.isActivated } }
        chooser.continueButton.button.performClick()
        await { if (chooser.root.isAttachedToWindow) null else Unit }
        await { dashboard.requireViewById<TextView>(R.id.learnLevelTitle).text.toString().takeIf { it == "Elementary" } }

        val again = dashboard.openLevelChooser()
        assertTrue(again.rows().getValue("A1").isActivated)
        again.solvePlacementTestButton.button.performClick()
        val opened = await { shadowOf(dashboard).nextStartedActivity }
        assertEquals(LessonActivity::class.java.name, opened.component!!.className)
        assertEquals(LessonArguments(lessonType = LessonType.PLACEMENT_TEST), opened.getSerializableExtra(LessonActivity.ARGUMENTS))
    }
}
