/*
 * Wires the onboarding flow into Dagger. Four fragments each get a subcomponent generated by
 * @ContributesAndroidInjector. The companion object adds five view-model providers to the
 * class-keyed ViewModel map. Several of these providers read strings and booleans from app
 * resources through the injected Context, so those values follow the build's resources rather than
 * being fixed in code. The companion also supplies the app-wide singleton DeeplinkManager, which
 * gets one DeeplinkTypeParser for every DeeplinkAction.Type value, collected into a set.
 */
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
import auth.DeviceRegister
import com.belriria.student.feature.deeplink.model.DeeplinkAction
import com.belriria.student.feature.institutional_user.torvivia.InstitutionalLoginFragment
import com.belriria.student.feature.institutional_user.torvivia.InstitutionalLoginViewModelImpl
import com.belriria.student.feature.onboarding.OnboardingViewModel
import crashlytics.CrashlyticsLogger
import deeplink.DeeplinkHandler
import deeplink.DeeplinkManager
import javax.inject.Singleton
import neptun.NeptunLoginPage
import parser.DeeplinkTypeParser
import subscription.SubscriptionRepository
import timer.Ticker
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import terms.TermsAndConditionsViewModelImpl
import tracking.Analytics
import user.UserRepository
import viewmodel.ViewModelKey

/**
 * The onboarding's screens and their view models, which ViewModelFactory creates, and the deep-link
 * handler whose links the onboarding routes.
 */
@Module
abstract class OnboardingModule {
    /**
     * Each of these four methods makes Dagger generate an injector subcomponent with no extra
     * modules, so the fragment sees only the parent component's bindings. The fragment must be
     * injected through dagger-android before its injected fields are read.
     */
    @ContributesAndroidInjector
    abstract fun termsAndConditionsFragment(): TermsAndConditionsFragment

    @ContributesAndroidInjector
    abstract fun thirdPartyLoginFragment(): ThirdPartyLoginFragment

    @ContributesAndroidInjector
    abstract fun organizationLoginFragment(): OrganizationLoginFragment

    @ContributesAndroidInjector
    abstract fun institutionalLoginFragment(): InstitutionalLoginFragment

    /**
     * The providers live in the companion object so that Dagger can call them statically alongside
     * the abstract injector methods of this abstract module.
     */
    companion object {
        /**
         * The four URLs are read from string resources each time a view model is built. They are
         * passed by position: terms, privacy policy, then the public-administration terms and
         * privacy policy. All four are Strings, so swapping two of them would still compile but
         * would open the wrong page.
         */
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

        /**
         * The last two arguments are boolean resources read per creation: first the trial-login
         * flag, then the Google-login flag. A resource qualifier or build variant can change
         * either one without a code change. Both are plain Booleans, so their order must match the
         * constructor.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ThirdPartyLoginViewModel::class)
        fun thirdPartyLoginViewModel(
            context: Context,
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            authenticator: Authenticator,
            neptunLoginPage: NeptunLoginPage,
        ): ViewModel = ThirdPartyLoginViewModel(
            crashlytics,
            userRepository,
            authenticator,
            neptunLoginPage,
            context.resources.getBoolean(R.bool.trial_login_available),
            context.resources.getBoolean(R.bool.google_login_enabled),
        )

        /**
         * Needs neither Context nor resources, only the user repository and the authenticator.
         * Like every provider here, it is unscoped, so each call returns a new instance.
         */
        @Provides
        @IntoMap
        @ViewModelKey(OrganizationLoginViewModelImpl::class)
        fun organizationLoginViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            authenticator: Authenticator,
        ): ViewModel = OrganizationLoginViewModelImpl(crashlytics, userRepository, authenticator)

        /**
         * The six dependencies are passed in the constructor's order. Dagger reports a missing
         * binding at compile time if any of them, such as Ticker or DeviceRegister, is not bound
         * elsewhere in the graph.
         */
        @Provides
        @IntoMap
        @ViewModelKey(InstitutionalLoginViewModelImpl::class)
        fun institutionalLoginViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            deviceRegister: DeviceRegister,
            subscriptionRepository: SubscriptionRepository,
            ticker: Ticker,
            authenticator: Authenticator,
        ): ViewModel = InstitutionalLoginViewModelImpl(
            crashlytics, userRepository, deviceRegister, subscriptionRepository, ticker, authenticator,
        )

        /**
         * Keyed by OnboardingViewModel itself rather than by an Impl class, so a caller must ask
         * the factory for exactly that class to get this instance.
         */
        @Provides
        @IntoMap
        @ViewModelKey(OnboardingViewModel::class)
        fun onboardingViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository): ViewModel =
            OnboardingViewModel(crashlytics, userRepository)

        /** One for the app: the link that Branch hands over waits there for the screen that routes it. */
        @Provides
        @Singleton
        fun deeplinkHandler(): DeeplinkHandler =
            DeeplinkManager(DeeplinkAction.Type.values().map(::DeeplinkTypeParser).toSet())
    }
}
