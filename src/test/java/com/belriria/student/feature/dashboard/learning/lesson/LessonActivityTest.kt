/*
 * Robolectric tests drive the lesson player on a simulated Android runtime. The first test logs in
 * through a real dashboard and captures the intent the dashboard starts. It then plays two content
 * items and two exercises, checks the progress bar and the XP summary, and rebuilds the activity
 * from its saved state. The other two tests start the player from a hand-made intent and register
 * a scripted exercise view model, so the validation sheet can be driven without a real exercise
 * screen. All of them rely on await, which waits for its block to give a non-null value and
 * returns that value.
 */
package com.belriria.student.feature.dashboard.learning.lesson

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.ExerciseFeedbackBinding
import app.binding.LessonContentBinding
import app.binding.LessonSummaryBinding
import app.binding.LessonTimerBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.learning.exercise.Exercise
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.testing.answer
import com.belriria.student.testing.await
import com.belriria.student.testing.texts
import exercise.BaseExerciseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import navigation.startLessonActivity
import option.ExerciseOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import result.ExerciseResult

@RunWith(RobolectricTestRunner::class)
class LessonActivityTest {
    @Test
    fun aLessonPlaysItsContentItemsOneAfterAnotherAndEndsWithItsResultSummary() {
        // The dashboard is built first for two reasons: its userRepository performs the login, and
        // starting the lesson from it records the intent that the next step picks up.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        runBlocking {
            // single() collects the login flow's one emission. runBlocking holds the test thread
            // until the login finishes, so the lesson opens for a signed-in user.
            dashboard.userRepository.login(false, null, "google-ann", AuthenticationProvider.GOOGLE, "android-1", "en", false, false, false, false, null, null, null).single()
        }
        // Under Robolectric this does not open a window; the started intent is only recorded on
        // the dashboard's shadow.
        dashboard.startLessonActivity(LessonArguments(101L, LessonType.AUDIO_VIDEO_LESSON))
        // nextStartedActivity pops recorded intents one at a time, and generateSequence stops at
        // the first null. first() therefore takes the earliest intent aimed at LessonActivity and
        // throws if none was started.
        val controller = Robolectric.buildActivity(LessonActivity::class.java, generateSequence { shadowOf(dashboard).nextStartedActivity }.first { it.component?.className == LessonActivity::class.java.name }).setup()
        // The controller is kept, not just the activity, because the last step saves its instance
        // state and reuses its intent.
        val lesson = controller.get()
        val root = lesson.requireViewById<View>(R.id.lessonNavHost)
        val progress = DataBindingUtil.findBinding<LessonTimerBinding>(root)!!.progressIndicator

        // The progress indicator reads 1 of 4 here: two content items plus the two exercises
        // answered below.
        await { root.takeIf { "Greetings" in it.texts() } }
        assertEquals(1 to 4, progress.progress to progress.max)
        // The content binding is looked up again before each tap, so it belongs to the item now on
        // screen.
        DataBindingUtil.findBinding<LessonContentBinding>(lesson.requireViewById(R.id.contentList))!!.actionButton.performClick()

        await { root.takeIf { "Introducing yourself" in it.texts() } }
        assertEquals(2 to 4, progress.progress to progress.max)
        DataBindingUtil.findBinding<LessonContentBinding>(lesson.requireViewById(R.id.contentList))!!.actionButton.performClick()
        // answer picks the given options in the current exercise, checks it, and returns the
        // feedback title.
        assertEquals("Right!", lesson.answer("Hello", "am"))
        assertEquals("Right!", lesson.answer("Tom", "In the morning"))

        // Two content items read give 5 XP each, in reading, and each exercise solved 10 in its skill.
        val summary = await { lesson.findViewById<View>(R.id.summaryContinue)?.let { DataBindingUtil.findBinding<LessonSummaryBinding>(it) } }
        // Reading collects 5 + 5 from the two content items plus 10 from one exercise, which makes
        // 20. The other exercise gives Writing 10, so the total is 30.
        await { root.takeIf { "Reading +20 XP" in it.texts() && "Writing +10 XP" in it.texts() } }
        // The collected gain and the shown points are both 30 in this run.
        assertEquals("+30 XP", summary.collectedXpText.text.toString())
        assertEquals("30 XP", summary.pointsText.text.toString())
        // The continue button is awaited until enabled, because a click on a disabled button does
        // nothing.
        await { summary.continueButton.takeIf { it.isEnabled } }.performClick()
        await { lesson.takeIf { it.isFinishing } }

        // Made anew from its saved state, as after the app was ended in the background, the summary still opens.
        val saved = Bundle().also { controller.saveInstanceState(it) }
        // setup(saved) hands the bundle to the new activity's creation. The original intent is
        // reused, so only the saved state can bring it back to the summary.
        await { Robolectric.buildActivity(LessonActivity::class.java, controller.intent).setup(saved).get().findViewById<View>(R.id.summaryContinue) }
    }

    /** An exercise's view model as an exercise type's screen hands it to the lesson: answered right once checked. */
    private class TestExerciseViewModel(val explanation: String? = null) : BaseExerciseViewModel<Exercise, ExerciseOption> {
        /**
         * Kept null: the lesson only needs this model's id, check button and evaluation flows
         * here.
         */
        override val exercise = MutableStateFlow<Exercise?>(null)
        override val evaluation = MutableStateFlow<ExerciseResult<ExerciseOption>?>(null)
        /**
         * Null keeps the sheet's check button disabled; the tests set an id to enable it.
         */
        override val exerciseIdIfFilled = MutableStateFlow<Long?>(null)
        override val showCheckButton = MutableStateFlow(true)
        override fun setExercise(id: Long, exercise: Exercise?) {}
        override fun onIdChanged(id: Long?) {}
        /**
         * Every check yields a successful result with one correct option. This is why the sheet
         * then shows "Right!" with the label "Hello".
         */
        override fun onEvaluationRequested() {
            evaluation.value = ExerciseResult.Success(object : ExerciseOption {
                override val isCorrect = true
                override fun isAnswered() = true
                override fun isHighlighted() = false
                override fun label() = "Hello"
                override fun subtitle(): String? = null
                override fun hint(): String? = null
                // Whatever explanation the model was built with becomes the option's description;
                // the tooltip test varies it per round.
                override fun description(): String? = explanation
                override fun options(): List<String>? = null
            })
        }
    }

    @Test
    fun theValidationSheetChecksTheExerciseShownAndGoesOn() {
        // The intent is built by hand, with no login and no dashboard, so only the lesson's own
        // handling of its arguments is exercised.
        val intent = Intent(RuntimeEnvironment.getApplication(), LessonActivity::class.java)
            .putExtra(LessonActivity.ARGUMENTS, LessonArguments(101L, LessonType.AUDIO_VIDEO_LESSON))
        val lesson = Robolectric.buildActivity(LessonActivity::class.java, intent).setup().get()
        val root = lesson.requireViewById<View>(R.id.lessonNavHost)
        await { root.takeIf { "Greetings" in it.texts() } }
        // The feedback sheet is bound on the item container, which outlives the items shown in it.
        val sheet = DataBindingUtil.findBinding<ExerciseFeedbackBinding>(lesson.requireViewById(R.id.lessonItemContainer))!!
        // With no exercise view model registered yet, the check button stays hidden.
        assertEquals(View.GONE, sheet.loadingButton.root.visibility)

        val exercise = TestExerciseViewModel()
        // Registering the model shows the check button, but it stays disabled until the model
        // reports a filled exercise id.
        lesson.viewModel.setExerciseViewModel(exercise)
        await { sheet.loadingButton.root.takeIf { it.visibility == View.VISIBLE } }
        assertFalse(sheet.loadingButton.button.isEnabled)
        // Any non-null id counts as filled and enables the check button.
        exercise.exerciseIdIfFilled.value = 1011L
        await { sheet.loadingButton.button.takeIf { it.isEnabled } }
        sheet.loadingButton.button.performClick()

        await { sheet.coordinatorLayout.takeIf { it.visibility == View.VISIBLE } }
        // textView16 holds the verdict and textView2 the chosen option's label.
        assertEquals("Right!", sheet.textView16.text.toString())
        assertEquals("Hello", sheet.textView2.text.toString())
        // view7 goes on from the sheet: the next content item appears and the sheet hides.
        sheet.view7.performClick()
        await { root.takeIf { "Introducing yourself" in it.texts() } }
        assertEquals(View.GONE, sheet.coordinatorLayout.visibility)
    }

    @Test
    fun theFirstExplanationInTheValidationSheetGetsTheMiniGrammarTooltipOnce() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LessonActivity::class.java)
            .putExtra(LessonActivity.ARGUMENTS, LessonArguments(101L, LessonType.AUDIO_VIDEO_LESSON))
        val lesson = Robolectric.buildActivity(LessonActivity::class.java, intent).setup().get()
        // Waiting for the content list is enough here; the test does not read any item's text.
        await { lesson.findViewById<View>(R.id.contentList) }
        val sheet = DataBindingUtil.findBinding<ExerciseFeedbackBinding>(lesson.requireViewById(R.id.lessonItemContainer))!!
        // There are three rounds. The first has no explanation, and the next two each have one.
        for (explanation in listOf(null, "Say hello to greet.", "Say bye to leave.")) {
            val exercise = TestExerciseViewModel(explanation)
            lesson.viewModel.setExerciseViewModel(exercise)
            exercise.exerciseIdIfFilled.value = 1011L
            await { sheet.loadingButton.button.takeIf { it.isEnabled } }.performClick()
            await { sheet.coordinatorLayout.takeIf { it.visibility == View.VISIBLE } }
            // The main looper is drained so that any toast posted by this round is counted before
            // the next model replaces it.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A count of 1 over three rounds shows two things: a missing explanation shows no tooltip,
        // and a later explanation does not show it again.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("The short grammar explanation below tells you why.", ShadowToast.getTextOfLatestToast())
    }
}
