/*
 * Drives the pronunciation exercise of lesson 128 in a Robolectric lesson screen. The first test
 * holds the record button, answers the speech recognizer's shadow with the spoken sentence and
 * waits for the feedback sheet to say right. The second starts without the microphone permission
 * and denies it. It then follows the blocker's button to the app's system settings and, after
 * granting, resumes the activity so the blocker gives way to the exercise. Each wait goes through
 * await, whose block returns null until the screen reaches the state sought.
 */
package app.pronunciation

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.speech.SpeechRecognizer
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.binding.ExerciseFeedbackBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.testing.await
import com.belriria.student.testing.openLesson
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import navigation.startLessonActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

@RunWith(RobolectricTestRunner::class)
class PronunciationTest {
    /**
     * Builds a touch event at the view's origin with zero times and no meta state; a press and a
     * release each need their own call.
     */
    private fun View.touch(action: Int) = dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

    @Test
    fun theLearnerHoldsTheRecordButtonSaysTheSentenceAndSeesItRight() {
        // Granted before the lesson opens, so the screen finds the permission already present and
        // shows the exercise instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val lesson = openLesson(128, "google-speaker")
        await { lesson.findViewById<TextView>(R.id.pronunciationExpression)?.takeIf { it.text == "Nice to meet you." } }
        val record = lesson.requireViewById<View>(R.id.pronunciationRecordButton)

        record.touch(MotionEvent.ACTION_DOWN)
        // A recognizer exists as soon as it is created, but only a started one has a last intent,
        // so the wait is on that intent.
        val recognizer = await { ShadowSpeechRecognizer.getLatestSpeechRecognizer()?.let { shadowOf(it) }?.takeIf { it.lastRecognizerIntent != null } }
        assertEquals("Nice to meet you.", recognizer.lastRecognizerIntent.getStringExtra("EXPECTED_EXPRESSION"))
        record.touch(MotionEvent.ACTION_UP)
        // Runs the main-thread work that the release posted before the results arrive.
        shadowOf(Looper.getMainLooper()).idle()
        // The result is lower case and lacks the final full stop. The test still expects it to be
        // judged right and shown unchanged in the status view.
        recognizer.triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("nice to meet you"))
        })

        val sheet = DataBindingUtil.findBinding<ExerciseFeedbackBinding>(lesson.requireViewById(R.id.lessonItemContainer))!!
        await { sheet.textView16.takeIf { it.text == lesson.getString(R.string.validation_right) } }
        assertEquals("nice to meet you", lesson.requireViewById<TextView>(R.id.pronunciationStatus).text.toString())
    }

    @Test
    fun withTheMicrophoneDeniedTheBlockerLeadsToTheSettingsAndGoesOnceItIsAllowed() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        runBlocking {
            // Logs in through the dashboard's repository before the lesson starts; this run grants
            // no microphone permission.
            dashboard.userRepository.login(false, null, "google-silent", AuthenticationProvider.GOOGLE, "android-1", "en", false, false, false, false, null, null, null).single()
        }
        dashboard.startLessonActivity(LessonArguments(128, LessonType.AUDIO_VIDEO_LESSON))
        // The intent the dashboard started is replayed into a LessonActivity that Robolectric
        // builds and sets up. The controller is kept for pausing and resuming later.
        val controller = Robolectric.buildActivity(LessonActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup()
        val lesson = controller.get()
        val request = await { shadowOf(lesson).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())

        // The learner refuses in Android's permission dialog.
        lesson.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // isShown checks the visibility of every ancestor as well as the blocker's own, so the
        // wait ends only once the blocker is really on screen.
        val blocker = await { lesson.requireViewById<View>(R.id.pronunciationBlocker).takeIf { it.isShown } }
        assertEquals(View.GONE, lesson.requireViewById<View>(R.id.pronunciationContent).visibility)

        blocker.requireViewById<View>(R.id.pronunciationSettingsButton).performClick()
        val settings = await { shadowOf(lesson).nextStartedActivity }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The data uri names this app's package, so the settings screen opens on this app's own
        // page.
        assertEquals("package:com.belriria.student", settings.dataString)

        // The learner allows the microphone in the settings and comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Pausing and resuming sends the activity through onResume again, where the test expects
        // the permission to be checked anew.
        controller.pause().resume()
        await { lesson.requireViewById<View>(R.id.pronunciationContent).takeIf { it.isShown } }
        assertEquals(View.GONE, blocker.visibility)
    }
}
