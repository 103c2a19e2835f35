/*
 * Adds the exercise view models to the factory's map, each keyed by its own class. Where one needs
 * an AudioPlayerViewModelImpl, ExpressionViewModelImpl or YouTubePlayerViewModelImpl, a fresh one
 * is built inline, so no two exercise view models share these helpers. Each gets
 * EmptyCoroutineContext, which adds no dispatcher, whereas GapExercisesModule and DalsaLixModule
 * pass Dispatchers.IO. The module also supplies Glide's RequestManager. Because the injected
 * Context is the application, that loader follows the application's lifecycle rather than a
 * screen's.
 */
package com.belriria.student.di

import androidx.lifecycle.ViewModel
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModelImpl
import android.content.Context
import app.audioplayer.SlowAudioPlaybackStrategyImpl
import com.belriria.student.model.learning.exercise.ImageDescriptorExercise
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import expression.ExpressionRepository
import expression.viewmodel.ExpressionViewModelImpl
import imagedescriptor.ImageDescriptorViewModelImpl
import usersettings.UserSettingsRepository
import app.singlechoice.SingleChoiceViewModel
import crashlytics.CrashlyticsLogger
import dagger.Module
import sollaro.SollaRoViewModelImpl
import calroRel.CalroRelViewModelImpl
import elviren.viewmodel.ElviRenViewModelImpl
import youtubeplayer.YouTubePlayerViewModelImpl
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
        /**
         * Keyed by SingleChoiceViewModel itself, which has no Impl suffix, so lookups must use
         * that class.
         */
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

        /**
         * The type argument fixes this entry to ImageDescriptorExercise. The slow-playback
         * strategy is built over the user settings repository, and the expression view model over
         * the expression repository, each fresh per instance.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ImageDescriptorViewModelImpl::class)
        fun imageDescriptorViewModel(
            crashlytics: CrashlyticsLogger, userRepository: UserRepository, exerciseRepository: ExerciseRepository, audioPlayer: AudioPlayer,
            expressionRepository: ExpressionRepository, appSettingsRepository: AppSettingsRepository, userSettingsRepository: UserSettingsRepository, vibrator: Vibrator,
        ): ViewModel = ImageDescriptorViewModelImpl<ImageDescriptorExercise>(
            crashlytics, userRepository, exerciseRepository, EmptyCoroutineContext,
            AudioPlayerViewModelImpl(crashlytics, userRepository, audioPlayer, vibrator), ExpressionViewModelImpl(crashlytics, userRepository, expressionRepository, vibrator),
            appSettingsRepository, SlowAudioPlaybackStrategyImpl(userSettingsRepository), vibrator,
        )

        /**
         * The video single-choice exercise gets a new YouTube player view model and no audio
         * player.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ElviRenViewModelImpl::class)
        fun elviRenViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository, exerciseRepository: ExerciseRepository, vibrator: Vibrator): ViewModel =
            ElviRenViewModelImpl(crashlytics, userRepository, exerciseRepository, EmptyCoroutineContext, YouTubePlayerViewModelImpl(), vibrator)

        /**
         * The image-points exercise takes no player at all, only the logger, the repositories, the
         * context and the vibrator.
         */
        @Provides
        @IntoMap
        @ViewModelKey(CalroRelViewModelImpl::class)
        fun calroRelViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository, exerciseRepository: ExerciseRepository, vibrator: Vibrator): ViewModel =
            CalroRelViewModelImpl(crashlytics, userRepository, exerciseRepository, EmptyCoroutineContext, vibrator)

        /**
         * Built the same way as the single-choice view model: its own audio player, plus the
         * shared settings and vibrator.
         */
        @Provides
        @IntoMap
        @ViewModelKey(SollaRoViewModelImpl::class)
        fun sollaRoViewModel(
            crashlytics: CrashlyticsLogger, userRepository: UserRepository, exerciseRepository: ExerciseRepository,
            audioPlayer: AudioPlayer, appSettingsRepository: AppSettingsRepository, vibrator: Vibrator,
        ): ViewModel = SollaRoViewModelImpl(
            crashlytics, userRepository, exerciseRepository, EmptyCoroutineContext,
            AudioPlayerViewModelImpl(crashlytics, userRepository, audioPlayer, vibrator), appSettingsRepository, vibrator,
        )

        /** Glide's loader for the exercises' pictures. */
        @Provides
        fun requestManager(context: Context): RequestManager = Glide.with(context)
    }
}
