/*
 * Registers four profile-area fragments for dagger-android injection and contributes their four
 * view models to the class-keyed ViewModel map from the companion object. None of the providers is
 * scoped, so each factory call builds a new view model. How long it is kept is left to the
 * ViewModelStore the fragment uses.
 */
package com.belriria.student.di

import android.os.Build
import androidx.lifecycle.ViewModel
import com.belriria.student.feature.analytics.leave_review.LeaveReviewFragment
import com.belriria.student.feature.analytics.leave_review.LeaveReviewViewModelImpl
import com.belriria.student.feature.dashboard.settings.consent_settings.ConsentModeSettingsFragment
import com.belriria.student.feature.dashboard.profile.ProfileFragment
import com.belriria.student.feature.dashboard.settings.settings_list.SettingsFragment
import com.belriria.student.feature.dashboard.settings.settings_list.SettingsViewModelImpl
import crashlytics.CrashlyticsLogger
import dashboard.profile.ProfileViewModelImpl
import dashboard.profile.RenvaRioViewModelImpl
import datetime.DateTimeProvider
import dravavik.ConsentModeSettingsViewModelImpl
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import tracking.Analytics
import user.UserRepository
import usersettings.UserSettingsRepository
import viewmodel.ViewModelKey

/**
 * The profile area's screens (the Profile tab, leave a review, the settings list, consent settings) and their view models, which ViewModelFactory
 * creates.
 */
@Module
abstract class ProfileModule {
    /**
     * Each of these methods makes Dagger generate an injector subcomponent for the fragment.
     * Without it, dagger-android throws at runtime when that fragment is injected, because no
     * injector factory is bound for its class.
     */
    @ContributesAndroidInjector
    abstract fun leaveReviewFragment(): LeaveReviewFragment

    @ContributesAndroidInjector
    abstract fun consentModeSettingsFragment(): ConsentModeSettingsFragment

    @ContributesAndroidInjector
    abstract fun profileFragment(): ProfileFragment

    @ContributesAndroidInjector
    abstract fun settingsFragment(): SettingsFragment

    companion object {
        /**
         * LeaveReviewFragment requests this instance with viewModels<LeaveReviewViewModelImpl>, so
         * the key here must stay LeaveReviewViewModelImpl for the factory to find it.
         */
        @Provides
        @IntoMap
        @ViewModelKey(LeaveReviewViewModelImpl::class)
        fun leaveReviewViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository, analytics: Analytics): ViewModel =
            LeaveReviewViewModelImpl(crashlytics, userRepository, analytics)

        /**
         * Like the profile's view model, this one also gets the user-settings repository; the
         * review and settings-list view models don't.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ConsentModeSettingsViewModelImpl::class)
        fun consentModeSettingsViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            userSettingsRepository: UserSettingsRepository,
        ): ViewModel = ConsentModeSettingsViewModelImpl(crashlytics, userRepository, userSettingsRepository)

        /**
         * The device API level is read when the view model is built and passed in as an Int. A new
         * RenvaRioViewModelImpl is created for every profile view model, never taken from the
         * graph.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ProfileViewModelImpl::class)
        fun profileViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            dateTimeProvider: DateTimeProvider,
            userSettingsRepository: UserSettingsRepository,
        ): ViewModel = ProfileViewModelImpl(
            crashlytics, userRepository, dateTimeProvider, userSettingsRepository, RenvaRioViewModelImpl(), Build.VERSION.SDK_INT,
        )

        /**
         * Takes only the crash logger and the user repository, the two dependencies every view
         * model in this module receives.
         */
        @Provides
        @IntoMap
        @ViewModelKey(SettingsViewModelImpl::class)
        fun settingsViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository): ViewModel =
            SettingsViewModelImpl(crashlytics, userRepository)
    }
}
