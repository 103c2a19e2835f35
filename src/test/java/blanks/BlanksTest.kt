/*
 * Plays the fill-in-the-blanks exercise of lesson 104. A tap on a gap opens the input bar, and
 * each submitted answer fills the highlighted gap and moves the highlight on. Once both gaps hold
 * an answer they are marked, and the feedback sheet says right. Gap states are read from the
 * Annotation spans in the gap text.
 */
package blanks

import android.text.Annotation
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding.BaseBlanksExerciseBinding
import app.binding.ExerciseFeedbackBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.common.gap_in_text.GapTextView
import com.belriria.student.testing.await
import com.belriria.student.testing.openLesson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlanksTest {
    /**
     * Lists the view and every descendant, each parent before its children, by walking child
     * groups recursively.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    /**
     * Gives the Annotation values in text order: for example EmptyHighlighted for the selected
     * empty gap, Filled once answered, or Correct after checking.
     */
    private fun BaseBlanksExerciseBinding.gapStates(): List<String> =
        (gapTextView.text as Spanned).let { text -> text.getSpans(0, text.length, Annotation::class.java).sortedBy { text.getSpanStart(it) }.map { it.value } }

    @Test
    fun theLearnerTapsAGapTypesEachAnswerAndSeesTheGapsMarked() {
        val lesson = openLesson(104, "google-blanks")
        // Searches the whole window for the gap text view showing the exercise's sentence and
        // takes the binding that was inflated with it.
        val screen = await {
            lesson.window.decorView.all().filterIsInstance<GapTextView>().firstOrNull { "Tom" in it.text.toString() }?.let { DataBindingUtil.findBinding<BaseBlanksExerciseBinding>(it) }
        }
        assertEquals(View.GONE, screen.userInputContainer.visibility)

        // The gaps are the clickable spans sorted by where they start, so the first is the
        // earliest gap in the text.
        val gaps = (screen.gapTextView.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).sortedBy { span -> it.getSpanStart(span) } }
        gaps.first().onClick(screen.gapTextView)
        await { screen.takeIf { it.userInputContainer.visibility == View.VISIBLE && it.gapStates().first() == "EmptyHighlighted" } }
        screen.userInput.inputEditText.setText("hello")
        screen.userInput.submitView.performClick()
        await { screen.takeIf { it.gapStates() == listOf("Filled", "EmptyHighlighted") } }
        screen.userInput.inputEditText.setText("is")
        // No separate check is tapped; after the second answer both gaps are expected to be marked
        // Correct.
        screen.userInput.submitView.performClick()

        await { screen.takeIf { it.gapStates() == listOf("Correct", "Correct") } }
        val sheet = DataBindingUtil.findBinding<ExerciseFeedbackBinding>(lesson.requireViewById(R.id.lessonItemContainer))!!
        await { sheet.textView16.takeIf { it.text == lesson.getString(R.string.validation_right) } }
    }
}
