/*
 * Drives a fill-the-gap exercise in Robolectric. openLesson signs a user in on the dashboard,
 * starts lesson 103 through the dashboard's navigation, and builds the LessonActivity from the
 * intent the dashboard started. Helpers walk the whole view tree to find the GapTextView and its
 * data binding, and to find the option TextViews in the binding's recycler. They read each gap's
 * state from the Annotation spans of the gap text, in text order. The tests click options and the
 * feedback sheet's button, then poll with await until the screen reaches the expected state.
 */
package dalsalix

import android.text.Annotation
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.binding.DalsaLixExerciseBindingBase
import app.binding.ExerciseFeedbackBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.exercise.common.gap_in_text.GapTextView
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.testing.await
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import navigation.startLessonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FillTheGapTest {
    /**
     * Flattens a view and all its descendants depth first, with each parent before its children; a
     * view that is not a ViewGroup yields a list holding only itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    private fun openLesson(id: Long): LessonActivity {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        runBlocking {
            // The login flow is read with single, so it must emit exactly one value; running it
            // blocking ensures the user exists before the lesson starts.
            dashboard.userRepository.login(false, null, "google-gaps", AuthenticationProvider.GOOGLE, "android-1", "en", false, false, false, false, null, null, null).single()
        }
        dashboard.startLessonActivity(LessonArguments(id, LessonType.AUDIO_VIDEO_LESSON))
        // Robolectric records started intents rather than launching them. The sequence pops them
        // until one targets LessonActivity, then builds and sets up that activity. The sequence
        // ends at the first null, so first throws if no such intent was started.
        return Robolectric.buildActivity(LessonActivity::class.java, generateSequence { shadowOf(dashboard).nextStartedActivity }.first { it.component?.className == LessonActivity::class.java.name }).setup().get()
    }

    /** The exercise screen shown, once its text reads [text]. */
    private fun LessonActivity.exercise(text: String): DalsaLixExerciseBindingBase = await {
        // Yields null until a GapTextView whose text contains the given text is in the window, so
        // await keeps polling; the binding is then looked up from that view.
        window.decorView.all().filterIsInstance<GapTextView>().firstOrNull { text in it.text.toString() }?.let { DataBindingUtil.findBinding<DalsaLixExerciseBindingBase>(it) }
    }

    /**
     * Matches the whole option text exactly, not as a substring; the first match in tree order
     * wins.
     */
    private fun DalsaLixExerciseBindingBase.option(text: String): TextView = await { recycler.all().filterIsInstance<TextView>().firstOrNull { it.text == text } }

    /**
     * Each gap carries an Annotation span whose value names its state; sorting by span start lists
     * the gaps in reading order, first gap first.
     */
    private fun DalsaLixExerciseBindingBase.gapStates(): List<String> =
        (gapTextView.text as Spanned).let { text -> text.getSpans(0, text.length, Annotation::class.java).sortedBy { text.getSpanStart(it) }.map { it.value } }

    @Test
    fun theLearnerFillsTheGapsByChoosingOptionsChecksAndSeesEachGapMarked() {
        val lesson = openLesson(103L)
        val screen = lesson.exercise("Anna")
        // The feedback sheet's binding belongs to the lessonItemContainer view; the !! fails the
        // test at once if it is absent.
        val sheet = DataBindingUtil.findBinding<ExerciseFeedbackBinding>(lesson.requireViewById(R.id.lessonItemContainer))!!
        // Before any choice, the first gap is the highlighted target, the second is plain empty,
        // and the sheet's button is disabled.
        assertEquals(listOf("EmptyHighlighted", "Empty"), screen.gapStates())
        assertFalse(sheet.loadingButton.button.isEnabled)

        screen.option("Goodbye").performClick()
        // The wait for "Goodbye" in the gap text ensures the first choice has been placed before
        // the second click, so "am" goes into the second gap.
        await { screen.option("am").takeIf { "Goodbye" in screen.gapTextView.text.toString() } }.performClick()
        await { sheet.loadingButton.button.takeIf { it.isEnabled } }.performClick()

        // Checking replaces the fill states with verdicts: the first gap is marked Incorrect, the
        // second Correct.
        await { screen.takeIf { it.gapStates() == listOf("Incorrect", "Correct") } }
        assertEquals("Not quite", sheet.textView16.text.toString())
        // After the verdict the options stop taking input, which shows as a disabled option.
        await { screen.option("am").takeIf { !it.isEnabled } }
    }

    @Test
    fun inASharedVariantAnOptionChosenForOneGapIsNoLongerOffered() {
        val lesson = openLesson(103L)
        lesson.exercise("Anna")
        // Clicking the sheet's view7 moves the lesson on; the next exercise is then found by its
        // text "tea".
        DataBindingUtil.findBinding<ExerciseFeedbackBinding>(lesson.requireViewById(R.id.lessonItemContainer))!!.view7.performClick()
        val screen = lesson.exercise("tea")

        screen.option("eat").performClick()
        // Choosing "eat" fills the first gap, and the highlight moves to the second.
        await { screen.takeIf { it.gapStates() == listOf("Filled", "EmptyHighlighted") } }
        await { screen.option("eat").takeIf { !it.isEnabled } }
        assertEquals(true, screen.option("drink").isEnabled)
    }
}
