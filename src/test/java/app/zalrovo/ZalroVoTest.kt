/*
 * Plays the letter-tile exercise of lesson 106. The word's tiles read as text with underscores for
 * gaps, and letters tapped in the list fill the selected gap. A tap on the feedback sheet's check
 * button then shows the answer and a right verdict.
 */
package app.zalrovo

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ExerciseFeedbackBinding
import com.belriria.student.R
import com.belriria.student.testing.await
import com.belriria.student.testing.openLesson
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZalroVoTest {
    /**
     * Treats every child of the group as a Button; a child of any other type fails the cast.
     */
    private fun ViewGroup.tiles(): List<Button> = (0 until childCount).map { getChildAt(it) as Button }

    /**
     * Joins the tiles' texts with no separator, so the start reads _ood m_r_ing with underscores
     * where gaps are.
     */
    private fun ViewGroup.text(): String = tiles().joinToString("") { it.text }

    @Test
    fun theLearnerPutsTheLetterTilesInTheGapsChecksAndSeesTheWordRight() {
        val lesson = openLesson(106, "google-letters")
        val word = await { lesson.findViewById<ViewGroup>(R.id.zalroVoWord)?.takeIf { it.text() == "_ood m_r_ing" } }
        // The word wraps: every one of its tiles shows on the phone's width.
        await { word.takeIf { it.width > 0 && it.tiles().all { tile -> tile.right <= it.width } } }
        val letters = lesson.requireViewById<RecyclerView>(R.id.zalroVoLetters)

        // The gap tapped takes the letter tapped; the next gap is then selected at once.
        word.tiles()[0].performClick()
        for ((letter, shown) in listOf("g" to "good m_r_ing", "o" to "good mor_ing", "n" to "good morning")) {
            // Only a letter at full alpha is tapped; letters at any other alpha are skipped. For
            // good morning the gaps take g, o and n in turn, and each shown string is the word
            // after one more gap is filled.
            await { (0 until letters.childCount).map { letters.getChildAt(it) as TextView }.firstOrNull { it.text == letter && it.alpha == 1f } }.performClick()
            await { word.takeIf { it.text() == shown } }
        }

        val sheet = DataBindingUtil.findBinding<ExerciseFeedbackBinding>(lesson.requireViewById(R.id.lessonItemContainer))!!
        // The check button is tapped once it becomes enabled, which the test expects after the
        // last gap is filled.
        await { sheet.loadingButton.button.takeIf { it.isEnabled } }.performClick()
        await { lesson.requireViewById<TextView>(R.id.zalroVoAnswer).takeIf { it.isShown && it.text == "good morning" } }
        await { sheet.textView16.takeIf { it.text == lesson.getString(R.string.validation_right) } }
    }
}
