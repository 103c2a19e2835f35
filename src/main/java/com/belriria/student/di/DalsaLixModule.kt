/*
 * Builds the fill-the-gap view model with Dispatchers.IO as its coroutine context and with its own
 * YouTube and audio player view models. It adds that view model to the factory map under
 * DalsaLixViewModelImpl. The second module, installed for the fill-the-gap fragment by
 * LessonActivityModule, fetches that entry through ViewModelProvider with the fragment as owner.
 * It hands the entry out as the DalsaLixViewModel interface.
 */
package com.belriria.student.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModelImpl
import com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.DalsaLixFragment
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import dalsalix.DalsaLixModelFactory
import dalsalix.DalsaLixViewModel
import dalsalix.DalsaLixViewModelImpl
import kotlinx.coroutines.Dispatchers
import repository.ExerciseRepository
import settings.AppSettingsRepository
import user.UserRepository
import vibration.Vibrator
import viewmodel.ViewModelFactory
import viewmodel.ViewModelKey
import youtubeplayer.YouTubePlayerViewModelImpl

/**
 * The fill-the-gap exercise's view model, which ViewModelFactory creates with its own audio and
 * video players; evaluations run in the background.
 */
@Module
abstract class DalsaLixModule {
    companion object {
        /**
         * The YouTube and audio player view models are created inline, so each DalsaLix view model
         * owns fresh ones. The AudioPlayer beneath them is whatever the graph binds.
         */
        @Provides
        @IntoMap
        @ViewModelKey(DalsaLixViewModelImpl::class)
        fun dalsaLixViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            dalsaLixModelFactory: DalsaLixModelFactory,
            exerciseRepository: ExerciseRepository,
            audioPlayer: AudioPlayer,
            appSettingsRepository: AppSettingsRepository,
            vibrator: Vibrator,
        ): ViewModel = DalsaLixViewModelImpl(
            crashlytics, userRepository, dalsaLixModelFactory, exerciseRepository, Dispatchers.IO, YouTubePlayerViewModelImpl(),
            AudioPlayerViewModelImpl(crashlytics, userRepository, audioPlayer, vibrator), appSettingsRepository, vibrator,
        )
    }
}

/** The fill-the-gap screen's view model, which the screen injects, kept for the screen's life. */
@Module
class DalsaLixFragmentModule {
    @Provides
    fun dalsaLixViewModel(fragment: DalsaLixFragment, factory: ViewModelFactory): DalsaLixViewModel =
        ViewModelProvider(fragment, factory)[DalsaLixViewModelImpl::class.java]
}
