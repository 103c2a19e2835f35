package com.belriria.student.di

import androidx.lifecycle.ViewModel
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModelImpl
import app.singlechoice.SingleChoiceViewModel
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import kotlin.coroutines.EmptyCoroutineContext
import repository.ExerciseRepository
import settings.AppSettingsRepository
import user.UserRepository
import vibration.Vibrator
import viewmodel.ViewModelKey

/**
 * The exercise screens' view models (single choice, image descriptor, video single choice, image
 * points, memory cards), which ViewModelFactory creates; each evaluates through ExerciseRepository.
 */
@Module
abstract class ExerciseModule {
    companion object {
        @Provides
        @IntoMap
        @ViewModelKey(SingleChoiceViewModel::class)
        fun singleChoiceViewModel(
            crashlytics: CrashlyticsLogger, userRepository: UserRepository, exerciseRepository: ExerciseRepository,
            audioPlayer: AudioPlayer, appSettingsRepository: AppSettingsRepository, vibrator: Vibrator,
        ): ViewModel = SingleChoiceViewModel(
            crashlytics, userRepository, exerciseRepository, EmptyCoroutineContext,
            AudioPlayerViewModelImpl(crashlytics, userRepository, audioPlayer, vibrator), appSettingsRepository, vibrator,
        )
    }
}
