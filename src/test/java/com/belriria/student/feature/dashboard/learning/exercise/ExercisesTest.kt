/*
 * Plays single-choice, listening, picture, video, picture-point, memory-card and odd-word
 * exercises in the lesson player, opened straight from an intent after a Google sign-in. check()
 * presses Check on the feedback sheet and reads the verdict. It also checks the phrase and buttons
 * shown for that verdict, then goes on or tries again. Views are looked up by their visible text
 * over the whole view tree of the lesson host, and each wait polls until the view is there or
 * enabled.
 */
package com.belriria.student.feature.dashboard.learning.exercise

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.binding.AudioPlayerViewBinding
import app.binding.ExerciseFeedbackBinding
import com.belriria.student.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.testing.await
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import playback.PlaybackState
import java.time.Duration

/** Exercise types, each played in the lesson player from a stand-in lesson and checked by the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ExercisesTest {
    /**
     * Lists the view and all its descendants, depth first, each parent before its children.
     */
    private fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).views() } } ?: emptyList())

    /**
     * Hidden views are skipped, so only an answer or text on screen is found.
     */
    private fun View.withText(text: String): View? = views().firstOrNull { it is TextView && it.text.toString() == text && it.isShown }

    private lateinit var lesson: LessonActivity
    private lateinit var root: View

    /**
     * The lesson player is opened without the dashboard, with the lesson id and the audio-video
     * lesson type as its arguments.
     */
    private fun openLesson(id: Long) {
        val intent = Intent(RuntimeEnvironment.getApplication(), LessonActivity::class.java)
            .putExtra(LessonActivity.ARGUMENTS, LessonArguments(id, LessonType.AUDIO_VIDEO_LESSON))
        lesson = Robolectric.buildActivity(LessonActivity::class.java, intent).setup().get()
        root = lesson.requireViewById(R.id.lessonNavHost)
    }

    /**
     * The feedback sheet's binding is found on the lesson's item container and looked up on each
     * check.
     */
    private fun sheet() = DataBindingUtil.findBinding<ExerciseFeedbackBinding>(lesson.requireViewById(R.id.lessonItemContainer))!!

    /**
     * Checks the answers given and returns the verdict shown, then goes on (after [beforeGoingOn]), or
     * tries again if [retry]. The sheet shows the verdict with its phrase, and Try again only for a
     * wrong answer; Check is gone.
     */
    private fun check(retry: Boolean = false, beforeGoingOn: () -> Unit = {}): String {
        val sheet = sheet()
        // Check may be disabled until an answer is given, so the click waits for it to be enabled.
        await { sheet.loadingButton.button.takeIf { it.isEnabled } }.performClick()
        await { sheet.coordinatorLayout.takeIf { it.visibility == View.VISIBLE } }
        beforeGoingOn()
        // The heading decides which phrase list the shown phrase must come from.
        val right = sheet.textView16.text.toString() == "Right!"
        val phrases = lesson.resources.getStringArray(if (right) R.array.validation_right_phrases else R.array.validation_wrong_phrases)
        assertTrue(sheet.textView3.text.toString() in phrases)
        // Try again shows for a wrong verdict and is hidden for a right one.
        assertEquals(!right, sheet.button.isShown)
        assertFalse(sheet.loadingButton.root.isShown)
        // The verdict is read before the click that leaves the sheet: the retry button to try
        // again, or view7 to go on.
        return sheet.textView16.text.toString().also { (if (retry) sheet.button else sheet.view7).performClick() }
    }

    /**
     * Waits for a shown, enabled view with exactly this text before clicking it.
     */
    private fun tap(text: String) = await { root.withText(text)?.takeIf { it.isEnabled } }.performClick()

    @Before
    fun signIn() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // The sign-in runs through the dashboard's user repository before each test, so the
        // lessons below are played by a signed-in user.
        runBlocking { dashboard.userRepository.login(false, null, "google-ann", AuthenticationProvider.GOOGLE, "android-1", "en", false, false, false, false, null, null, null).single() }
    }

    @Test
    fun singleChoiceReadingAndListeningAreCheckedAgainstTheirSolutions() {
        openLesson(123)
        await { root.withText("Tom gets up at seven. He drinks tea and goes to work by bus.") }
        tap("At seven")
        tap("By bus")
        assertEquals("Right!", check())

        await { root.withText("Where is the speaker?") }
        // The listening question shows its own audio player.
        assertEquals(View.VISIBLE, lesson.requireViewById<View>(R.id.singleChoiceAudioPlayer).visibility)
        tap("At home")
        // A wrong answer is retried on the same question, so the next tap answers it again.
        assertEquals("Not quite", check(retry = true))
        tap("At the airport")
        assertEquals("Right!", check())
    }

    @Test
    fun theListeningExercisePlaysItsRecordingSlowlyWhenSwitched() {
        openLesson(123)
        tap("At seven")
        tap("By bus")
        check()
        await { root.withText("Where is the speaker?") }
        // Only the shown player with this id is taken, in case more than one view carries the id.
        val player = DataBindingUtil.getBinding<AudioPlayerViewBinding>(root.views().first { it.id == R.id.singleChoiceAudioPlayer && it.isShown })!!
        player.slowModeCheckBox.performClick()
        // Play is tapped again until the player is seen playing: on a busy machine the recording may
        // still be on its way, or already played through, when it is looked at.
        await { player.viewModel!!.playerState.value.takeIf { it.playbackState == PlaybackState.PLAYING } ?: null.also { player.playButton.performClick() } }
        // The seek bar moving past 0 shows the recording really plays.
        await { player.seekBar.takeIf { it.progress > 0 } }
        assertTrue(player.viewModel!!.isSlowModeEnabled().value)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pictureIsDescribedByTheAnswerChosen() {
        openLesson(124)
        await { root.withText("What is on the picture?") }
        tap("a pear")
        tap("an apple")
        // The picture counts as loaded once its image view has a drawable, at which point the
        // shimmer must be stopped.
        val picture = await { lesson.findViewById<ImageView>(R.id.image)?.takeIf { it.drawable != null } }
        assertFalse((picture.parent as ShimmerFrameLayout).isShimmerVisible)
        // While the sheet shows, the chosen answer must turn the correct-answer colour. The block
        // ends with Unit because await returns the tint list it found.
        assertEquals("Right!", check { await { root.withText("an apple")!!.backgroundTintList?.takeIf { it.defaultColor == lesson.getColor(R.color.answer_correct) } }; Unit })
    }

    @Test
    fun videoQuestionIsCheckedAgainstItsSolution() {
        openLesson(125)
        await { root.withText("Where does the train go?") }
        // The video question also shows a text for its video before an answer is tapped.
        await { root.withText("standin-station") }
        tap("To Rome")
        assertEquals("Not quite", check())
    }

    /** Touches the picture at the fractions [x] and [y] of its size. */
    private fun touchPicture(x: Float, y: Float) {
        val picture = lesson.requireViewById<View>(R.id.calroRelPicture)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // A press and release at the same point, each at the given fraction of the picture's
            // width and height.
            picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, picture.width * x, picture.height * y, 0))
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pointsTouchedOnThePictureAreCheckedAgainstTheirPlacesAndTriedAgain() {
        openLesson(126)
        await { lesson.findViewById<ImageView>(R.id.calroRelPicture)?.drawable }
        // The house is touched in the wrong place first, then, tried again, in its place.
        for ((house, verdict) in listOf(0.3f to "Not quite", 0.8f to "Right!")) {
            await { root.withText("the sun") }
            touchPicture(0.2f, 0.2f)
            tap("Next")
            await { root.withText("the house") }
            touchPicture(house, 0.8f)
            tap("Next")
            // The summary lists each point with its verdict, and the question's verdict follows
            // the house.
            await { root.withText("the sun: Right!\nthe house: $verdict") }
            assertEquals(verdict, check(retry = verdict == "Not quite"))
        }
    }

    /** Turns up the cards with these words, then waits while they show how they matched. */
    private fun turnUp(vararg words: String) {
        // A card is turned by clicking the parent of its word's text.
        words.forEach { word -> (await { root.withText(word) }.parent as View).performClick() }
        // A second of looper time lets the turned cards show whether they matched before the next
        // pair is turned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun memoryCardsAreEvaluatedOnceAllPairsAreFound() {
        openLesson(127)
        // "dog" and "macska" do not match, so both turn back; the next two turns find both pairs.
        turnUp("dog", "macska")
        turnUp("dog", "kutya")
        turnUp("cat", "macska")
        await { root.withText("dog - kutya") }
        assertEquals("Right!", check())
    }

    @Test
    fun oddWordIsCheckedAgainstItsSolution() {
        openLesson(135)
        await { root.withText("Which word does not belong?") }
        tap("pear")
        assertEquals("Not quite", check())

        // Opening the lesson again gives a new activity and root, so the second answer is checked
        // on a new try of the question.
        openLesson(135)
        tap("chair")
        assertEquals("Right!", check())
    }
}
