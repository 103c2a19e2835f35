/*
 * Tests cover the lesson timer shown to a trial user. The first reads the countdown text as the
 * lesson runs. The second opens the leave question from a content item, checks that the countdown
 * stands still while the question is open, and checks that staying resumes it. It then asks again
 * with the system back action and chooses to leave. Small extension helpers find the timer
 * binding, the ChoiceFragment among the nav host's child fragments, and the button inside an
 * included loading-button layout.
 */
package com.belriria.student.feature.dashboard.learning.lesson

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import org.robolectric.RuntimeEnvironment
import app.binding.LessonContentBinding
import app.binding.LessonTimerBinding
import app.binding.LoadingButtonBinding
import com.belriria.student.R
import com.belriria.student.feature.choice_dialog.ChoiceFragment
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.core.LessonType
import com.belriria.student.testing.await
import com.belriria.student.testing.signInForTrial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LessonTimerTest {
    private fun openLesson(): LessonActivity {
        // The trial sign-in comes first, so the lesson sees a user without Pro, the case the timer
        // is shown for.
        signInForTrial()
        val intent = Intent(RuntimeEnvironment.getApplication(), LessonActivity::class.java)
            .putExtra(LessonActivity.ARGUMENTS, LessonArguments(101L, LessonType.AUDIO_VIDEO_LESSON))
        return Robolectric.buildActivity(LessonActivity::class.java, intent).setup().get()
    }

    private fun LessonActivity.timer() = DataBindingUtil.findBinding<LessonTimerBinding>(requireViewById(R.id.lessonNavHost))!!.timerView

    /**
     * Returns null while no ChoiceFragment is attached. The test waits for this null to know that
     * the question was dismissed.
     */
    private fun LessonActivity.leaveQuestion() =
        supportFragmentManager.findFragmentById(R.id.lessonNavHost)!!.childFragmentManager.fragments.filterIsInstance<ChoiceFragment>().firstOrNull()?.view

    /**
     * The id names the included layout, so getBinding on it gives that layout's binding, whose
     * button is returned.
     */
    private fun View.button(id: Int) = DataBindingUtil.getBinding<LoadingButtonBinding>(requireViewById(id))!!.button

    @Test
    fun theLessonTimerShowsForNonProUsersAndCountsDownWhileTheLessonRuns() {
        val timer = openLesson().timer()
        await { timer.root.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("15:00", timer.timerText.text.toString())
        // The text counts down by seconds from 15:00, so 14:58 shows that it ran two seconds.
        await { timer.timerText.takeIf { it.text.toString() == "14:58" } }
    }

    @Test
    fun leavingTheLessonAsksToStayWithTheTimerPausedOrToLeave() {
        val lesson = openLesson()
        val timer = lesson.timer()
        // The timer is awaited until it is running before the leave question is opened.
        await { timer.timerText.takeIf { it.text.toString() == "14:59" } }
        // The content item's close button asks whether to leave; the timer waits meanwhile.
        await { lesson.findViewById<View>(R.id.contentList)?.let { DataBindingUtil.findBinding<LessonContentBinding>(it) } }.backButton.performClick()
        val question = await { lesson.leaveQuestion() }
        assertEquals("Leave the lesson?", question.requireViewById<TextView>(R.id.choiceTitle).text.toString())
        // Pending main-thread work is run first, so the sample below is taken after the pause has
        // taken effect.
        shadowOf(Looper.getMainLooper()).idle()
        val paused = timer.timerText.text.toString()
        // The main looper's clock moves 3 seconds ahead; unchanged text proves the countdown is
        // paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(paused, timer.timerText.text.toString())

        // The primary button stays in the lesson, and the secondary button, used further down,
        // leaves it.
        question.button(R.id.choicePrimaryButton).performClick()
        await { lesson.takeIf { it.leaveQuestion() == null } }
        await { timer.timerText.text.toString().takeIf { it != paused } }
        assertFalse(lesson.isFinishing)

        // The system back action raises the same question as the content item's close button.
        lesson.onBackPressedDispatcher.onBackPressed()
        await { lesson.leaveQuestion() }.button(R.id.choiceSecondaryButton).performClick()
        await { lesson.takeIf { it.isFinishing } }
    }
}
