package dragdrop

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.binding.ExerciseFeedbackBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.testing.await
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import navigation.startLessonActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DragAndDropTest {
    private fun LinearLayout.words(): List<String> = (0 until childCount).map { getChildAt(it) }.filter { it.visibility == View.VISIBLE }.map { (it as Button).text.toString() }

    @Test
    fun theLearnerMovesTheWordTilesIntoTheAnswerChecksAndSeesItRight() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        runBlocking {
            dashboard.userRepository.login(false, null, "google-words", AuthenticationProvider.GOOGLE, "android-1", "en", false, false, false, false, null, null, null).single()
        }
        dashboard.startLessonActivity(LessonArguments(105, LessonType.AUDIO_VIDEO_LESSON))
        val lesson = Robolectric.buildActivity(LessonActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        val options = await { lesson.findViewById<LinearLayout>(R.id.dragAndDropOptions)?.takeIf { it.childCount == 5 } }
        val answer = lesson.requireViewById<LinearLayout>(R.id.dragAndDropAnswer)
        val sheet = DataBindingUtil.findBinding<ExerciseFeedbackBinding>(lesson.requireViewById(R.id.lessonItemContainer))!!

        // A tapped word goes to the front of the answer; a tapped answer word goes back.
        listOf("morning", "every", "tea", "drink").forEach { word -> await { options.takeIf { word in it.words() } }.let { (0 until it.childCount).map(it::getChildAt).first { tile -> (tile as Button).text == word }.performClick() } }
        await { answer.takeIf { it.words() == listOf("drink", "tea", "every", "morning") } }
        answer.getChildAt(0).performClick()
        await { answer.takeIf { it.words() == listOf("tea", "every", "morning") } }
        listOf("drink", "I").forEach { word -> await { options.takeIf { word in it.words() } }.let { (0 until it.childCount).map(it::getChildAt).first { tile -> (tile as Button).text == word }.performClick() } }
        await { answer.takeIf { it.words() == listOf("I", "drink", "tea", "every", "morning") } }
        assertEquals(emptyList<String>(), options.words())

        await { sheet.loadingButton.button.takeIf { it.isEnabled } }.performClick()
        await { sheet.textView16.takeIf { it.text == lesson.getString(R.string.validation_right) } }
    }
}
