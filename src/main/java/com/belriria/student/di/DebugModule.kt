/*
 * Registers the two debug fragments and adds both view models to the factory map. The lesson
 * picker receives its view model through the nested DebugLessonsScreen module, with the fragment
 * as ViewModelProvider owner. The home view model is keyed by its own class, DebugHomeViewModel,
 * so any lookup of it must use that class. Both view models take the AppFlavor binding that
 * LearnModule provides.
 */
package com.belriria.student.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import clipboard.ClipboardHelper
import com.belriria.student.feature.debug.home.DebugHomeFragment
import com.belriria.student.feature.debug.lessons.DebugLessonsFragment
import com.belriria.student.feature.debug.lessons.DebugLessonsViewModelImpl
import config.AppFlavor
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import debug.home.DebugHomeViewModel
import debuglessons.DebugLessonsViewModel
import locale.AppLocaleController
import user.UserRepository
import viewmodel.ViewModelFactory
import viewmodel.ViewModelKey

/** The debug screens, the debug home and the lesson picker, and their view models. */
@Module
internal abstract class DebugModule {
    @ContributesAndroidInjector
    abstract fun debugHomeFragment(): DebugHomeFragment

    /**
     * DebugLessonsScreen is installed only in this fragment's subcomponent, because its provider
     * needs the fragment instance.
     */
    @ContributesAndroidInjector(modules = [DebugLessonsScreen::class])
    abstract fun debugLessonsFragment(): DebugLessonsFragment

    @Module
    class DebugLessonsScreen {
        /**
         * Returns the entry the factory built under DebugLessonsViewModelImpl, typed as the
         * DebugLessonsViewModel interface.
         */
        @Provides
        fun viewModel(fragment: DebugLessonsFragment, factory: ViewModelFactory): DebugLessonsViewModel =
            ViewModelProvider(fragment, factory)[DebugLessonsViewModelImpl::class.java]
    }

    companion object {
        @Provides
        @IntoMap
        @ViewModelKey(DebugHomeViewModel::class)
        fun debugHomeViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            appLocaleController: AppLocaleController,
            flavor: AppFlavor,
            clipboardHelper: ClipboardHelper,
        ): ViewModel = DebugHomeViewModel(crashlytics, userRepository, appLocaleController, flavor, clipboardHelper)

        /**
         * The map key, DebugLessonsViewModelImpl, is the class that DebugLessonsScreen passes to
         * ViewModelProvider.
         */
        @Provides
        @IntoMap
        @ViewModelKey(DebugLessonsViewModelImpl::class)
        fun debugLessonsViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository, flavor: AppFlavor): ViewModel =
            DebugLessonsViewModelImpl(crashlytics, userRepository, flavor)
    }
}
