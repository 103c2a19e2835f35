package com.belriria.student.di

import android.content.Context
import androidx.lifecycle.ViewModel
import app.onboarding.organizationlogin.OrganizationLoginViewModelImpl
import auth.Authenticator
import com.belriria.student.R
import com.belriria.student.feature.onboarding.organization_login.OrganizationLoginFragment
import com.belriria.student.feature.onboarding.terms_and_conditions.TermsAndConditionsFragment
import com.belriria.student.feature.onboarding.third_party_login.ThirdPartyLoginFragment
import com.belriria.student.feature.onboarding.third_party_login.ThirdPartyLoginViewModel
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import terms.TermsAndConditionsViewModelImpl
import tracking.Analytics
import user.UserRepository
import viewmodel.ViewModelKey

/**
 * The onboarding's screens and their view models, which ViewModelFactory creates.
 */
@Module
abstract class OnboardingModule {
    @ContributesAndroidInjector
    abstract fun termsAndConditionsFragment(): TermsAndConditionsFragment

    @ContributesAndroidInjector
    abstract fun thirdPartyLoginFragment(): ThirdPartyLoginFragment

    @ContributesAndroidInjector
    abstract fun organizationLoginFragment(): OrganizationLoginFragment

    companion object {
        @Provides
        @IntoMap
        @ViewModelKey(TermsAndConditionsViewModelImpl::class)
        fun termsAndConditionsViewModel(
            context: Context,
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            analytics: Analytics,
        ): ViewModel = TermsAndConditionsViewModelImpl(
            crashlytics,
            userRepository,
            context.getString(R.string.url_terms_and_conditions),
            context.getString(R.string.url_privacy_policy),
            context.getString(R.string.url_public_administration_terms),
            context.getString(R.string.url_public_administration_privacy_policy),
            analytics,
        )

        @Provides
        @IntoMap
        @ViewModelKey(ThirdPartyLoginViewModel::class)
        fun thirdPartyLoginViewModel(
            context: Context,
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            authenticator: Authenticator,
        ): ViewModel = ThirdPartyLoginViewModel(
            crashlytics,
            userRepository,
            authenticator,
            context.getString(R.string.url_neptun_login),
            context.resources.getBoolean(R.bool.trial_login_available),
            context.resources.getBoolean(R.bool.google_login_enabled),
        )

        @Provides
        @IntoMap
        @ViewModelKey(OrganizationLoginViewModelImpl::class)
        fun organizationLoginViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            authenticator: Authenticator,
        ): ViewModel = OrganizationLoginViewModelImpl(crashlytics, userRepository, authenticator)
    }
}
