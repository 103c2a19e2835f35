package com.belriria.student.feature.dashboard.learning.lesson

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.binding.LessonContentBinding
import app.binding.LessonTimerBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.onboarding.OnboardingActivity
import com.belriria.student.model.core.LessonType
import com.belriria.student.testing.await
import navigation.startLessonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LessonActivityTest {
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun aLessonPlaysItsContentItemsOneAfterAnother() {
        val caller = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        caller.startLessonActivity(LessonArguments(101L, LessonType.AUDIO_VIDEO_LESSON))
        val lesson = Robolectric.buildActivity(LessonActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val root = lesson.requireViewById<View>(R.id.lessonNavHost)
        val progress = DataBindingUtil.findBinding<LessonTimerBinding>(root)!!.progressIndicator

        await { root.takeIf { "Greetings" in it.texts() } }
        assertEquals(1 to 2, progress.progress to progress.max)
        DataBindingUtil.findBinding<LessonContentBinding>(lesson.requireViewById(R.id.lessonContentList))!!.actionButton.performClick()

        await { root.takeIf { "Introducing yourself" in it.texts() } }
        assertEquals(2 to 2, progress.progress to progress.max)
        DataBindingUtil.findBinding<LessonContentBinding>(lesson.requireViewById(R.id.lessonContentList))!!.actionButton.performClick()
        await { lesson.takeIf { it.isFinishing } }
    }
}
