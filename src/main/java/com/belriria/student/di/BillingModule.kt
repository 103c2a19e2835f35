/*
 * Wires Play billing, product data and the shop screens into the graph. Each shop activity and
 * fragment gets its own injector, and each view model is added to the view-model map, keyed by its
 * class. All three view models draw on one ProductRepository, which is built from ProductApi, the
 * single Play billing client and PriceAdapter. The legal URLs are read from string resources each
 * time a view model is built.
 */
package com.belriria.student.di

import api.ProductApi
import app.billing.repository.ProductRepository
import app.billing.repository.ProductRepositoryImpl
import billing.BillingRepository
import com.belriria.student.architecture.BelririaApplication
import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient
import android.content.Context
import androidx.lifecycle.ViewModel
import app.billing.shop.ShopViewModelImpl
import auth.Authenticator
import com.belriria.student.R
import com.belriria.student.feature.billing.parent.ShopActivity
import com.belriria.student.feature.billing.sales.SalesFragment
import com.belriria.student.feature.billing.shop.ShopFragment
import com.belriria.student.feature.billing.pro_details.ProDetailsFragment
import pro_details.ProDetailsViewModelImpl
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import notification.NotificationRepository
import sales.SalesViewModelImpl
import subscription.SubscriptionRepository
import tracking.Analytics
import user.UserRepository
import viewmodel.ViewModelKey
import formatter.PriceAdapter
import javax.inject.Singleton

/**
 * Play billing through PlayStoreBillingClient, and the product repository over it and the
 * backend's shop calls; the shop activity with its sales paywall and shop, the Pro details, and their view models.
 */
@Module
abstract class BillingModule {
    /**
     * Each of these methods makes a subcomponent that injects the returned type. The onboarding
     * sales fragment and the trial explainer fragment are registered here as well, alongside the
     * shop screens.
     */
    @ContributesAndroidInjector
    abstract fun shopActivity(): ShopActivity

    @ContributesAndroidInjector
    abstract fun salesFragment(): SalesFragment

    @ContributesAndroidInjector
    abstract fun shopFragment(): ShopFragment

    @ContributesAndroidInjector
    abstract fun proDetailsFragment(): ProDetailsFragment

    @ContributesAndroidInjector
    abstract fun onboardingSalesFragment(): com.belriria.student.feature.onboarding.onboarding_sales.OnboardingSalesFragment

    @ContributesAndroidInjector
    abstract fun trialExplainerFragment(): com.belriria.student.feature.billing.trial_explainer.TrialExplainerFragment

    companion object {
        /**
         * The ProductRepository passed in is the single instance from productRepository below.
         * Because this method is unscoped, each provision builds a new view model.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ProDetailsViewModelImpl::class)
        fun proDetailsViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository, productRepository: ProductRepository): ViewModel =
            ProDetailsViewModelImpl(crashlytics, userRepository, productRepository)

        /**
         * Both policy URLs are looked up through the injected Context when the view model is
         * built. SupervisorJob keeps one failed child coroutine from cancelling the scope's other
         * coroutines, and Dispatchers.Main runs them on the main thread.
         */
        @Provides
        @IntoMap
        @ViewModelKey(SalesViewModelImpl::class)
        fun salesViewModel(
            context: Context,
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            productRepository: ProductRepository,
            subscriptionRepository: SubscriptionRepository,
            notificationRepository: NotificationRepository,
            analytics: Analytics,
        ): ViewModel = SalesViewModelImpl(
            crashlytics,
            userRepository,
            productRepository,
            subscriptionRepository,
            notificationRepository,
            // Notifications are processed beyond the paywall's lifetime.
            CoroutineScope(SupervisorJob() + Dispatchers.Main),
            context.getString(R.string.url_terms_and_conditions),
            context.getString(R.string.url_privacy_policy),
            analytics,
        )

        /**
         * This is wired like the paywall, but it takes the app-wide Authenticator from AuthModule
         * and passes only the terms URL.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ShopViewModelImpl::class)
        fun shopViewModel(
            context: Context,
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            productRepository: ProductRepository,
            authenticator: Authenticator,
        ): ViewModel = ShopViewModelImpl(
            crashlytics,
            userRepository,
            productRepository,
            authenticator,
            context.getString(R.string.url_terms_and_conditions),
        )

        /**
         * Creates one PlayStoreBillingClient per component. It is built on the application, which
         * outlives every activity, and ProductRepository receives it through the BillingRepository
         * interface.
         */
        @Provides
        @Singleton
        fun billingRepository(application: BelririaApplication): BillingRepository = PlayStoreBillingClient(application)

        /**
         * This is also a singleton, so the shop, paywall and Pro details view models share one
         * repository instance and the one billing client inside it.
         */
        @Provides
        @Singleton
        fun productRepository(productApi: ProductApi, billingRepository: BillingRepository, priceAdapter: PriceAdapter): ProductRepository =
            ProductRepositoryImpl(productApi, billingRepository, priceAdapter)
    }
}
