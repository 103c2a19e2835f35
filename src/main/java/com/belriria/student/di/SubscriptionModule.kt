package com.belriria.student.di

import api.ProductApi
import api.SubscriptionApi
import backend.StandInProducts
import backend.StandInSubscriptions
import dagger.Binds
import dagger.Module
import subscription.SubscriptionRepository
import subscription.SubscriptionRepositoryImpl

/**
 * The subscription repository and the backend's subscription and shop calls, which stand-ins answer.
 */
@Module
abstract class SubscriptionModule {
    @Binds
    abstract fun subscriptionRepository(repository: SubscriptionRepositoryImpl): SubscriptionRepository

    @Binds
    abstract fun subscriptionApi(server: StandInSubscriptions): SubscriptionApi

    @Binds
    abstract fun productApi(server: StandInProducts): ProductApi
}
