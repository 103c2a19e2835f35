package com.belriria.student.di

import androidx.lifecycle.ViewModel
import api.ChatbotApi
import backend.StandInChatbot
import chatbot.repository.ChatbotRepository
import chatbot.repository.ChatbotRepositoryImpl
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModelImpl
import crashlytics.CrashlyticsLogger
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import user.UserRepository
import usersettings.UserSettingsRepository
import veldavia.message.ChatbotMessageSenderFactory
import viewmodel.ViewModelKey

/**
 * Chatbot lessons: the chatbot screen's view model, which ViewModelFactory creates, and the
 * chatbot repository over the backend's chatbot calls, which the stand-in chatbot answers. The
 * screen itself runs in the lesson activity (LessonActivityModule).
 */
@Module
abstract class ChatbotModule {
    @Binds
    abstract fun chatbotRepository(repository: ChatbotRepositoryImpl): ChatbotRepository

    @Binds
    abstract fun chatbotApi(standIn: StandInChatbot): ChatbotApi

    companion object {
        @Provides
        @IntoMap
        @ViewModelKey(ChatbotViewModelImpl::class)
        fun chatbotViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            messageSenderFactory: ChatbotMessageSenderFactory,
            userSettingsRepository: UserSettingsRepository,
            lessonTimer: learningtimer.LearningTimerProvider,
            audioPlayer: app.audioplayer.AudioPlayer,
        ): ViewModel = ChatbotViewModelImpl(crashlytics, userRepository, messageSenderFactory, userSettingsRepository, lessonTimer, audioPlayer)
    }
}
