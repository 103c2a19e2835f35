package com.belriria.student.di

import androidx.lifecycle.ViewModel
import auth.Authenticator
import com.belriria.student.feature.choice_dialog.ChoiceFragment
import com.belriria.student.feature.choice_dialog.ChoiceViewModelImpl
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import learningtimer.LearningTimerProvider
import user.UserRepository
import usersettings.UserSettingsRepository
import viewmodel.ViewModelKey

/**
 * The choice dialog and its view model, which ViewModelFactory creates. It needs the lesson's
 * LearningTimerProvider (paused while the leave-lesson question is open), which PracticeModule
 * binds.
 */
@Module
abstract class ChoiceModule {
    @ContributesAndroidInjector
    abstract fun choiceFragment(): ChoiceFragment

    companion object {
        /** The Google app, whose speech recognition service the app listens with. */
        private const val SPEECH_RECOGNIZER_PACKAGE = "com.google.android.googlequicksearchbox"

        @Provides
        @IntoMap
        @ViewModelKey(ChoiceViewModelImpl::class)
        fun choiceViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            userSettingsRepository: UserSettingsRepository,
            learningTimer: LearningTimerProvider,
            authenticator: Authenticator,
        ): ViewModel = ChoiceViewModelImpl(
            crashlytics, userRepository, userSettingsRepository, learningTimer, SPEECH_RECOGNIZER_PACKAGE, authenticator,
        )
    }
}
