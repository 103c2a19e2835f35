package com.belriria.student.testing

import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.user.AuthenticationProvider
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import navigation.startLessonActivity
import org.robolectric.Robolectric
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
