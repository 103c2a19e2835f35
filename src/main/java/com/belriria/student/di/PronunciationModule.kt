/*
 * Contributes the pronunciation view model to the class-keyed ViewModel map through one unscoped
 * provider. That provider combines graph dependencies with helpers it builds itself on each call.
 */
package com.belriria.student.di

import android.Manifest
import android.content.Context
import androidx.lifecycle.ViewModel
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModelImpl
import app.audioplayer.SlowAudioPlaybackStrategy
import app.permission.AndroidPermissionRequester
import app.pronunciation.PronunciationViewModel
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import expression.ExpressionRepository
import expression.viewmodel.ExpressionViewModelImpl
import kotlinx.coroutines.Dispatchers
import repository.ExerciseRepository
import settings.AppSettingsRepository
import speechrecognizer.SpeechRecognizerAdapter
import tracking.Analytics
import user.UserRepository
import vibration.Vibrator
import viewmodel.ViewModelKey

/**
 * The pronunciation exercise's view model, which ViewModelFactory creates: its own audio player,
 * expression and speech recognizer, and the microphone permission; evaluations run in the
 * background.
 */
@Module
abstract class PronunciationModule {
    companion object {
        /**
         * Dispatchers.IO is passed as the background dispatcher. The new audio-player and
         * expression view models share the injected Vibrator, and the Vibrator is also passed on
         * its own at the end. Only the audio-player view model gets the AudioPlayer. The Context
         * is wrapped in an AndroidPermissionRequester for RECORD_AUDIO. The speech adapter is
         * unscoped, so this view model gets a new one.
         */
        @Provides
        @IntoMap
        @ViewModelKey(PronunciationViewModel::class)
        fun pronunciationViewModel(
            context: Context, crashlytics: CrashlyticsLogger, userRepository: UserRepository, exerciseRepository: ExerciseRepository,
            audioPlayer: AudioPlayer, expressionRepository: ExpressionRepository, appSettingsRepository: AppSettingsRepository,
            speechRecognizerAdapter: SpeechRecognizerAdapter, slowAudioPlaybackStrategy: SlowAudioPlaybackStrategy,
            analytics: Analytics, vibrator: Vibrator,
        ): ViewModel = PronunciationViewModel(
            crashlytics, userRepository, exerciseRepository, Dispatchers.IO,
            AudioPlayerViewModelImpl(crashlytics, userRepository, audioPlayer, vibrator),
            ExpressionViewModelImpl(crashlytics, userRepository, expressionRepository, vibrator),
            appSettingsRepository, speechRecognizerAdapter, AndroidPermissionRequester(context, Manifest.permission.RECORD_AUDIO),
            slowAudioPlaybackStrategy, analytics, vibrator,
        )
    }
}
