/*
 * Picks an exercise type on the debug lessons screen and checks that it starts the lesson player
 * with the arguments the picker builds. The screen is opened by navigating the debug home's
 * NavController with content_type 0. The action button stays disabled until a row is checked.
 */
package com.belriria.student.feature.debug

import android.widget.CheckedTextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ButtonBindingBase
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.core.LessonType
import com.belriria.student.testing.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugLessonsFragmentTest {
    @Test
    fun aPickedExerciseTypeStartsItsLessonInTheLessonPlayer() {
        val (dashboard, host) = openDebugHome()
        host.navController.navigate(R.id.debugLessonsFragment, bundleOf("content_type" to 0))
        val list = await { dashboard.findViewById<RecyclerView>(R.id.levelList)?.takeIf { it.childCount > 1 } }
        // The binding is found from the list view itself, and its button is the one that starts
        // the chosen lesson.
        val binding = DataBindingUtil.findBinding<ButtonBindingBase>(list)!!
        // Rows are read as CheckedTextViews. The lambda looks the child up again on every call, so
        // it follows any rebinding after the tap.
        val row = { position: Int -> list.getChildAt(position) as CheckedTextView }
        assertEquals(listOf("FILL_THE_GAP", "BLANKS"), listOf(row(0).text.toString(), row(1).text.toString()))
        assertFalse(binding.button.isEnabled)

        row(1).performClick()
        await { binding.button.takeIf { it.isEnabled } }
        // Waits for the row to report checked after the tap, since the check state may be applied
        // after the click returns.
        assertTrue(await { row(1).takeIf { it.isChecked } }.isChecked)
        binding.button.performClick()
        val opened = await { shadowOf(dashboard).nextStartedActivity }
        assertEquals(LessonActivity::class.java.name, opened.component!!.className)
        // Checking the second row, BLANKS, leads to lesson 104 typed as an audio-video lesson. The
        // row's name is not the lesson type that gets sent.
        assertEquals(LessonArguments(104, LessonType.AUDIO_VIDEO_LESSON), opened.getSerializableExtra(LessonActivity.ARGUMENTS))
    }
}
