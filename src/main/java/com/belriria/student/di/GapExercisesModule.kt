/*
 * Adds to the factory's map the view models of the exercises filled by typing, by word tiles and
 * by letter tiles. Each receives Dispatchers.IO as its coroutine context. The blanks and
 * drag-and-drop view models each get a freshly built AudioPlayerViewModelImpl over the shared
 * AudioPlayer binding. The blanks view model uses DalsaLixModelFactory, the same factory the
 * fill-the-gap view model takes. It also takes an InputViewModel, which some module in the graph
 * must bind for this provider to resolve.
 */
package com.belriria.student.di

import androidx.lifecycle.ViewModel
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModelImpl
import app.userinput.InputViewModel
import app.dragdrop.model.DragAndDropModelFactory
import app.zalrovo.ZalroVoViewModelImpl
import blanks.BlanksViewModelImpl
import com.belriria.student.feature.dashboard.learning.exercise.drag_and_drop.DragAndDropViewModelImpl
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import dalsalix.DalsaLixModelFactory
import kotlinx.coroutines.Dispatchers
import repository.ExerciseRepository
import settings.AppSettingsRepository
import user.UserRepository
import vibration.Vibrator
import viewmodel.ViewModelKey

/**
 * The view models of the exercises whose gaps are filled by typing (blanks), by moving word tiles
 * (drag and drop) or letter tiles (ZalroVo), which ViewModelFactory creates; evaluations run in
 * the background.
 */
@Module
abstract class GapExercisesModule {
    companion object {
        /**
         * InputViewModel is injected from the graph rather than built here, so every blanks view
         * model gets whatever instance that binding yields.
         */
        @Provides
        @IntoMap
        @ViewModelKey(BlanksViewModelImpl::class)
        fun blanksViewModel(
            crashlytics: CrashlyticsLogger, userRepository: UserRepository, dalsaLixModelFactory: DalsaLixModelFactory,
            exerciseRepository: ExerciseRepository, audioPlayer: AudioPlayer, appSettingsRepository: AppSettingsRepository,
            inputViewModel: InputViewModel, vibrator: Vibrator,
        ): ViewModel = BlanksViewModelImpl(
            crashlytics, userRepository, dalsaLixModelFactory, exerciseRepository, Dispatchers.IO,
            AudioPlayerViewModelImpl(crashlytics, userRepository, audioPlayer, vibrator), appSettingsRepository, inputViewModel, vibrator,
        )

        /**
         * Unlike blanks, this takes DragAndDropModelFactory in place of DalsaLixModelFactory, and
         * it takes no InputViewModel.
         */
        @Provides
        @IntoMap
        @ViewModelKey(DragAndDropViewModelImpl::class)
        fun dragAndDropViewModel(
            crashlytics: CrashlyticsLogger, userRepository: UserRepository, exerciseRepository: ExerciseRepository,
            dragAndDropModelFactory: DragAndDropModelFactory, audioPlayer: AudioPlayer, appSettingsRepository: AppSettingsRepository,
            vibrator: Vibrator,
        ): ViewModel = DragAndDropViewModelImpl(
            crashlytics, userRepository, exerciseRepository, dragAndDropModelFactory, Dispatchers.IO,
            AudioPlayerViewModelImpl(crashlytics, userRepository, audioPlayer, vibrator), appSettingsRepository, vibrator,
        )

        /**
         * ZalroVo has no audio player: only the logger, the repositories, the IO dispatcher and
         * the vibrator.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ZalroVoViewModelImpl::class)
        fun zalroVoViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository, exerciseRepository: ExerciseRepository, vibrator: Vibrator): ViewModel =
            ZalroVoViewModelImpl(crashlytics, userRepository, exerciseRepository, Dispatchers.IO, vibrator)
    }
}
