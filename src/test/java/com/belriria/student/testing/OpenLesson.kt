package com.belriria.student.testing

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.binding.LessonContentBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.user.AuthenticationProvider
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import navigation.startLessonActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Signs in with the Google account [account] on the dashboard and opens the lesson [id] from it, as the lesson map does. */
fun openLesson(id: Long, account: String): LessonActivity {
    val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
    runBlocking {
        dashboard.userRepository.login(false, null, account, AuthenticationProvider.GOOGLE, "android-1", "en", false, false, false, false, null, null, null).single()
    }
    dashboard.startLessonActivity(LessonArguments(id, LessonType.AUDIO_VIDEO_LESSON))
    return Robolectric.buildActivity(LessonActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
}

/** Opens the lesson [id], reads its content items, whose titles are [titles], a minute each, and answers its exercises with the choices of [answers], to its summary. */
fun finishLesson(id: Long, titles: List<String>, vararg answers: List<String>): LessonActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), LessonActivity::class.java)
        .putExtra(LessonActivity.ARGUMENTS, LessonArguments(id, LessonType.AUDIO_VIDEO_LESSON))
    val lesson = Robolectric.buildActivity(LessonActivity::class.java, intent).setup().get()
    for (title in titles) {
        await { lesson.requireViewById<View>(R.id.lessonNavHost).takeIf { title in it.texts() } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        DataBindingUtil.findBinding<LessonContentBinding>(lesson.requireViewById(R.id.contentList))!!.actionButton.performClick()
    }
    answers.forEach { lesson.answer(*it.toTypedArray()) }
    await { lesson.findViewById<View>(R.id.summaryContinue) }
    return lesson
}

/** The texts of the text views under this one. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
