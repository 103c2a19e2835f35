package com.belriria.student.di

import api.ProductApi
import app.billing.repository.ProductRepository
import app.billing.repository.ProductRepositoryImpl
import billing.BillingRepository
import com.belriria.student.architecture.BelririaApplication
import com.belriria.student.feature.billing.billing_client.PlayStoreBillingClient
import dagger.Module
import dagger.Provides
import formatter.PriceAdapter
import javax.inject.Singleton

/**
 * Play billing through PlayStoreBillingClient, and the product repository over it and the
 * backend's shop calls.
 */
@Module
abstract class BillingModule {
    companion object {
        @Provides
        @Singleton
        fun billingRepository(application: BelririaApplication): BillingRepository = PlayStoreBillingClient(application)

        @Provides
        @Singleton
        fun productRepository(productApi: ProductApi, billingRepository: BillingRepository, priceAdapter: PriceAdapter): ProductRepository =
            ProductRepositoryImpl(productApi, billingRepository, priceAdapter)
    }
}
