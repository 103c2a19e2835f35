/*
 * Plays chatbot lessons through the lesson player for a user signed in with Google on the
 * dashboard's repository. The scripted waiter bot is checked for taking a typed or picked order
 * and billing it. The AI bot is checked for its starter round, its help, its replies and its
 * outro. The chatbot view model's lesson timer is checked to tick once a second. Messages are
 * found by waiting until their text is somewhere in the lesson host's views.
 */
package com.belriria.student.feature.dashboard.learning.chatbot

import android.content.Context
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.belriria.student.R
import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonArguments
import com.belriria.student.model.core.LessonType
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.testing.await
import com.belriria.student.testing.texts
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import navigation.startLessonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import user.UserRepository
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatbotTest {
    /**
     * Set by openLesson from the dashboard that it builds, and used by login.
     */
    private lateinit var users: UserRepository

    /**
     * single() expects the login flow to emit exactly one result and fails otherwise.
     */
    private fun login() = runBlocking {
        users.login(false, null, "google-ann", AuthenticationProvider.GOOGLE, "android-1", "en", false, false, false, false, null, null, null).single()
    }

    private fun openLesson(id: Long, type: LessonType): LessonActivity {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        users = dashboard.userRepository
        login()
        dashboard.startLessonActivity(LessonArguments(id, type))
        // Started activities are taken until a LessonActivity turns up. If the queue runs out
        // first, the sequence ends and first() throws.
        return Robolectric.buildActivity(LessonActivity::class.java, generateSequence { shadowOf(dashboard).nextStartedActivity }.first { it.component?.className == LessonActivity::class.java.name }).setup().get()
    }

    private fun LessonActivity.send(text: String) {
        requireViewById<EditText>(R.id.chatbotInput).setText(text)
        requireViewById<Button>(R.id.chatbotSend).performClick()
    }

    /**
     * Waits until the text appears anywhere among the lesson host's texts, and returns the host.
     */
    private fun LessonActivity.showing(text: String) = await { requireViewById<View>(R.id.lessonNavHost).takeIf { text in it.texts() } }

    @Test
    fun theWaiterTakesTheOrderThatTheLearnerPicksOrTypesAndBillsIt() {
        val lesson = openLesson(901L, LessonType.CHAT_BOT)
        lesson.showing("Hi, I am Max. What would you like to drink?")
        val send = lesson.requireViewById<Button>(R.id.chatbotSend)
        await { send.takeIf { it.isEnabled } }
        lesson.send("A beer, please")
        lesson.showing("A beer, please")
        // Send is disabled while the bot is answering and enabled again after the answer, so each
        // round must wait for it.
        await { send.takeIf { !it.isEnabled } }
        lesson.showing("Sorry, I did not get that. We have coffee, tea, juice.")
        await { send.takeIf { it.isEnabled } }

        val choices = lesson.requireViewById<ViewGroup>(R.id.chatbotChoices)
        (0 until choices.childCount).map { choices.getChildAt(it) as Button }.first { it.text == "A tea, please." }.performClick()
        lesson.showing("One tea, coming up! Would you like something to eat?")
        lesson.send("I would like a sandwich")
        // Both items ordered, one picked and one typed, end up on the bill.
        lesson.showing("One tea and one sandwich: that is 6 euros, please. Thank you, goodbye!")

        // Continue only shows once the conversation has ended, and it leads to the lesson summary.
        await { lesson.requireViewById<Button>(R.id.chatbotContinue).takeIf { it.isShown } }.performClick()
        await { lesson.findViewById<View>(R.id.summaryContinue) }
    }

    @Test
    fun theChatbotJoinsTheLessonsTimerSoItCountsASecondEachSecond() {
        val lesson = openLesson(901L, LessonType.CHAT_BOT)
        lesson.showing("Hi, I am Max. What would you like to drink?")
        // The chatbot fragment may sit one or two levels under the lesson host, so both levels are
        // searched and exactly one must be found.
        val chatbot = lesson.supportFragmentManager.findFragmentById(R.id.lessonNavHost)!!.childFragmentManager.fragments
            .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<ChatbotFragment>().single()
        // The timer is read through the view model's static accessor, so the seconds come from the
        // timer's state flow.
        val timer = ChatbotViewModelImpl.getLessonTimer(chatbot.viewModel as ChatbotViewModelImpl)
        fun seconds() = timer.timerState.value.remainingSeconds
        val before = seconds()
        // Advances the main looper's clock by ten seconds and runs whatever became due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // One run ticks 10 times (9 if it started anew in between); a second run would double it.
        assertTrue(before - seconds() in 9..10)
    }

    @Test
    fun theAiChatbotStartsWithItsStarterRoundAnswersFromTheMessagesAndEndsWithItsOutro() {
        val lesson = openLesson(902L, LessonType.AI_CHAT_BOT)
        lesson.showing("Hi, I am Vera. Let's talk!")
        lesson.showing("Answer in whole sentences; I will answer you.")
        lesson.showing("You meet Vera at work on Monday morning. She asks about your weekend.")
        val settings = lesson.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
        // The tutorial flag is stored in the user_settings preferences once the starter round has
        // been shown.
        await { settings.takeIf { it.getBoolean("CHATBOT_TUTORIAL_FINISHED", false) } }
        // A bot message's help icon opens the round's help: its situation.
        lesson.requireViewById<View>(R.id.helpIcon).performClick()
        val help = await { lesson.requireViewById<ViewGroup>(R.id.chatbotHelpList).takeIf { it.isShown && it.childCount > 0 } }
        assertEquals(listOf("You meet Vera at work on Monday morning. She asks about your weekend."), help.texts())

        // A one-word answer gets a request for a whole sentence instead of a reply.
        lesson.send("Fine")
        lesson.showing("Please tell me in a whole sentence: what did you do at the weekend?")
        lesson.send("I went hiking in the mountains")
        // The reply takes up the last word of the learner's message.
        lesson.showing("You wrote about mountains. What did you like about mountains?")
        lesson.send("The view from the summit")
        lesson.showing("You wrote about summit. What did you like about summit?")
        // Continue stays hidden while the talk is still going.
        assertFalse(lesson.requireViewById<Button>(R.id.chatbotContinue).isShown)
        lesson.send("I enjoyed the fresh mountain air")
        lesson.showing("Thank you for telling me about mountain!")
        lesson.showing("That was a good talk, well done!")
        lesson.showing("Let's talk again soon. Bye!")
        // After the thank-you and the outro, Continue shows so the lesson can be left.
        assertTrue(await { lesson.requireViewById<Button>(R.id.chatbotContinue).takeIf { it.isShown } }.isShown)
    }
}
