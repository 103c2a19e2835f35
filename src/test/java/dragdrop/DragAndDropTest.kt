/*
 * Drives the word-tile exercise of lesson 105 through its views. The options group holds the tiles
 * still to place, and the answer group holds the tiles placed; clicking a tile moves it between
 * them. words() reads the labels of the visible tiles in child order, so a tile hidden in the
 * options counts as gone. Each test signs in under its own token and builds an answer. It then
 * presses the feedback sheet's check button and waits for the verdict text, compared with the
 * app's string resource.
 */
package dragdrop

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import app.binding.ExerciseFeedbackBinding
import com.belriria.student.R
import com.belriria.student.testing.await
import com.belriria.student.testing.openLesson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DragAndDropTest {
    /**
     * Children that are not VISIBLE are skipped; the cast throws if a child is not a Button.
     */
    private fun ViewGroup.words(): List<String> = (0 until childCount).map { getChildAt(it) }.filter { it.visibility == View.VISIBLE }.map { (it as Button).text.toString() }

    @Test
    fun theLearnerMovesTheWordTilesIntoTheAnswerChecksAndSeesItRight() {
        val lesson = openLesson(105, "google-words")
        // The options group may not be inflated yet, so findViewById can return null; the wait
        // ends once all five tiles are present.
        val options = await { lesson.findViewById<ViewGroup>(R.id.dragAndDropOptions)?.takeIf { it.childCount == 5 } }
        val answer = lesson.requireViewById<ViewGroup>(R.id.dragAndDropAnswer)
        val sheet = DataBindingUtil.findBinding<ExerciseFeedbackBinding>(lesson.requireViewById(R.id.lessonItemContainer))!!

        // A tapped word goes to the front of the answer; a tapped answer word goes back.
        listOf("morning", "every", "tea", "drink").forEach { word -> await { options.takeIf { word in it.words() } }.let { (0 until it.childCount).map(it::getChildAt).first { tile -> (tile as Button).text == word }.performClick() } }
        // Each word lands in front of the earlier ones: morning, then every before it, then tea,
        // then drink, giving drink, tea, every, morning.
        await { answer.takeIf { it.words() == listOf("drink", "tea", "every", "morning") } }
        // Clicking the first answer tile, drink, sends it back to the options.
        answer.getChildAt(0).performClick()
        await { answer.takeIf { it.words() == listOf("tea", "every", "morning") } }
        listOf("drink", "I").forEach { word -> await { options.takeIf { word in it.words() } }.let { (0 until it.childCount).map(it::getChildAt).first { tile -> (tile as Button).text == word }.performClick() } }
        await { answer.takeIf { it.words() == listOf("I", "drink", "tea", "every", "morning") } }
        // With all five tiles placed, no visible tile remains among the options.
        assertEquals(emptyList<String>(), options.words())

        await { sheet.loadingButton.button.takeIf { it.isEnabled } }.performClick()
        await { sheet.textView16.takeIf { it.text == lesson.getString(R.string.validation_right) } }
    }

    @Test
    fun aWrongAnswerMarksEveryTileWrongAndTakesNoMoreMoves() {
        val lesson = openLesson(105, "google-wrong-words")
        val options = await { lesson.findViewById<ViewGroup>(R.id.dragAndDropOptions)?.takeIf { it.childCount == 5 } }
        val answer = lesson.requireViewById<ViewGroup>(R.id.dragAndDropAnswer)
        val sheet = DataBindingUtil.findBinding<ExerciseFeedbackBinding>(lesson.requireViewById(R.id.lessonItemContainer))!!
        // The tiles wrap: every one shows on the phone's width.
        await { options.takeIf { it.width > 0 && (0 until 5).all { i -> it.getChildAt(i).right <= it.width } } }
        // A clicked tile stays a child of the options group, only hidden, so index i still points
        // at the i-th tile; each is awaited until shown before its click.
        for (index in 0 until 5) await { options.getChildAt(index).takeIf { it.isShown } }.performClick()
        // The answer tiles also wrap, so every one ends within the group's width.
        await { answer.takeIf { (0 until it.childCount).all { i -> it.getChildAt(i).right <= it.width } } }
        await { sheet.loadingButton.button.takeIf { it.isEnabled } }.performClick()

        // The verdict shows in the sheet, which goes on with Continue; Check is gone.
        await { sheet.coordinatorLayout.takeIf { it.isShown && sheet.textView16.text == lesson.getString(R.string.validation_wrong) } }
        // After the verdict, the check button's root view is no longer shown.
        assertFalse(sheet.loadingButton.root.isShown)
        // Every answer tile is tinted red; a tile with no tint list fails the check because its
        // color reads null.
        await { answer.takeIf { (0 until it.childCount).all { i -> it.getChildAt(i).backgroundTintList?.defaultColor == Color.RED } } }
        // After a wrong verdict a click on an answer tile changes nothing: idle runs the queued
        // main-looper work, and all five tiles stay in the answer.
        answer.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, answer.childCount)
        // view7 on the sheet continues past the exercise; the lesson then shows its summary's
        // continue view.
        sheet.view7.performClick()
        await { lesson.findViewById<View>(R.id.summaryContinue) }
    }
}
