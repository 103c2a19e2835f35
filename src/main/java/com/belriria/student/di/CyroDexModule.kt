/*
 * Registers the CyroDex fragment for injection and adds its view model to the factory's map under
 * CyroDexViewModelImpl.
 */
package com.belriria.student.di

import androidx.lifecycle.ViewModel
import com.belriria.student.feature.cyrodex.CyroDexFragment
import crashlytics.CrashlyticsLogger
import cyrodex.CyroDexViewModelImpl
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import user.UserRepository
import viewmodel.ViewModelKey

/**
 * The CyroDex info screen and its view model, which ViewModelFactory creates.
 */
@Module
abstract class CyroDexModule {
    @ContributesAndroidInjector
    abstract fun cyroDexFragment(): CyroDexFragment

    companion object {
        /**
         * Needs only the logger and the user repository. A new instance is built each time this
         * provider runs.
         */
        @Provides
        @IntoMap
        @ViewModelKey(CyroDexViewModelImpl::class)
        fun cyroDexViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository): ViewModel =
            CyroDexViewModelImpl(crashlytics, userRepository)
    }
}
