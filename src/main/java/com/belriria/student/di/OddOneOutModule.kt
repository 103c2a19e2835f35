/*
 * Registers a provider for the odd-one-out view model in the ViewModel map under its class key, so
 * a factory that reads that map can build it on request.
 */
package com.belriria.student.di

import androidx.lifecycle.ViewModel
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import kotlin.coroutines.EmptyCoroutineContext
import oddoneout.OddOneOutViewModelImpl
import repository.ExerciseRepository
import user.UserRepository
import viewmodel.ViewModelKey

/** The odd-one-out exercise's view model, which ViewModelFactory creates. */
@Module
abstract class OddOneOutModule {
    companion object {
        /**
         * The view model gets EmptyCoroutineContext, so this provider adds no dispatcher or job to
         * it. Because the provider is unscoped, each call builds a new instance.
         */
        @Provides
        @IntoMap
        @ViewModelKey(OddOneOutViewModelImpl::class)
        fun oddOneOutViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository, exerciseRepository: ExerciseRepository): ViewModel =
            OddOneOutViewModelImpl(crashlytics, userRepository, exerciseRepository, EmptyCoroutineContext)
    }
}
