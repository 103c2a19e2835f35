/*
 * Tests how the chatbot view model retries after a failure. A message the backend failed to
 * answer, and a lesson timer that failed to start, are each run again by the retry on the error
 * event the view model emits. The view model is built by hand from a real user repository on the
 * app database, a backend that fails on its second call, a timer to start, and settings, logging
 * and resources that do nothing.
 */
package com.belriria.student.feature.dashboard.learning.chatbot

import backend.StandInServer
import base.CommonAction
import chatbot.messages.BotTextMessageItem
import chatbot.messages.ChatbotMessageType
import chatbot.model.ChatbotMessageModel
import chatbot.model.ChatbotResponseModel
import chatbot.model.ChatbotResponseModelImpl
import chatbot.repository.ChatbotRepository
import com.belriria.student.di.DatabaseModule
import app.audioplayer.ExoAudioPlayer
import com.belriria.student.testing.await
import com.belriria.student.testing.standingTimer
import crashlytics.CrashlyticsLogger
import java.io.IOException
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import learningtimer.LearningTimerProvider
import timer.TimerState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.ResourceProvider
import user.UserRepositoryImpl
import usersettings.UserSettingKey
import usersettings.UserSettingsRepository
import veldavia.message.ChatbotMessageSenderFactory

@RunWith(RobolectricTestRunner::class)
class ChatbotViewModelImplTest {
    /** A chatbot backend that is offline for the learner's first message and echoes the others. */
    private class FlakyChatbot : ChatbotRepository {
        /**
         * Every message type sent is recorded in order, failed ones included, so a retry shows up
         * as a repeat.
         */
        val received = mutableListOf<ChatbotMessageType<*>>()

        override suspend fun send(messageType: ChatbotMessageType<*>, situation: String, chatbot: Chatbot): ChatbotResponseModel {
            received += messageType
            // Only the second call fails; every later call is answered.
            if (received.size == 2) throw IOException("offline")
            // The answer echoes the message's value, so "Coffee" is answered with "Got Coffee".
            return ChatbotResponseModelImpl(0, listOf(ChatbotMessageModel("Got ${messageType.value}")), emptyList(), null, false, null)
        }
    }

    @Test
    fun aMessageTheBotFailedToAnswerIsSentAgainByTheErrorsRetry() {
        val backend = FlakyChatbot()
        val viewModel = viewModel(backend, standingTimer())
        val errors = mutableListOf<CommonAction>()
        // Errors are collected from before the chatbot is set, so an error emitted early is not
        // missed.
        viewModel.viewModelScope.launch { viewModel.errors.collect { errors += it } }
        viewModel.setChatbot(StandardChatbot(1, "Max"))
        // Sending waits for the first bot message, so the learner's message is the backend's
        // second call.
        await { viewModel.messages.value.takeIf { it.isNotEmpty() } }
        viewModel.onSendClicked("Coffee")

        val error = await { errors.firstOrNull() as? CommonAction.ErrorEvent }
        assertEquals("sendMessageToBot", error.name)
        // Calling the retry makes the view model send the failed message again.
        error.retry!!()
        // Two bot texts: the echo of the first call and the echo of the retried message.
        await { viewModel.messages.value.filterIsInstance<BotTextMessageItem>().takeIf { it.size == 2 } }
        // The first call is dropped, leaving the failed send and its retry, both carrying
        // Text("Coffee").
        assertEquals(listOf(ChatbotMessageType.Text("Coffee"), ChatbotMessageType.Text("Coffee")), backend.received.drop(1))
        assertEquals("Got Coffee", viewModel.messages.value.filterIsInstance<BotTextMessageItem>().last().text)
    }

    @Test
    fun aLessonTimerThatFailedIsStartedAgainByTheErrorsRetry() {
        var starts = 0
        // Every timer call except start() is delegated to standingTimer().
        val timer = object : LearningTimerProvider by standingTimer() {
            // The first start throws before emitting anything. Later starts complete without
            // emitting.
            override fun start(): Flow<TimerState> = flow { if (++starts == 1) throw IOException("no clock") }
        }
        val viewModel = viewModel(FlakyChatbot(), timer)
        val errors = mutableListOf<CommonAction>()
        viewModel.viewModelScope.launch { viewModel.errors.collect { errors += it } }
        viewModel.setChatbot(StandardChatbot(1, "Max"))

        val error = await { errors.firstOrNull() as? CommonAction.ErrorEvent }
        assertEquals("startLessonTimer", error.name)
        error.retry!!()
        // A second start shows that the retry started the timer again.
        await { starts.takeIf { it == 2 } }
    }

    /**
     * The same user repository serves the view model and the message sender factory.
     */
    private fun viewModel(backend: ChatbotRepository, timer: LearningTimerProvider): ChatbotViewModelImpl {
        val users = UserRepositoryImpl(DatabaseModule().run { userDao(database(RuntimeEnvironment.getApplication())) }, StandInServer())
        return ChatbotViewModelImpl(
            object : CrashlyticsLogger {
                override fun logException(throwable: Throwable) {}
                override fun log(message: String) {}
            },
            users,
            ChatbotMessageSenderFactory(users, backend, object : ResourceProvider { override fun getString(id: Int) = "" }),
            object : UserSettingsRepository {
                // Every setting reads as its default value, and updates emit Unit without storing
                // anything.
                override fun getSetting(key: UserSettingKey, defaultValue: Boolean) = flowOf(defaultValue)
                override fun update(settings: Map<UserSettingKey, Boolean>) = flowOf(Unit)
            },
            timer,
            ExoAudioPlayer(RuntimeEnvironment.getApplication()),
        )
    }
}
