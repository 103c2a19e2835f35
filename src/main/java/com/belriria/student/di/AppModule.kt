/*
 * Exposes the AppsFlyer SDK's shared instance for injection.
 */
package com.belriria.student.di

import com.appsflyer.AppsFlyerLib
import dagger.Module
import dagger.Provides

@Module
class AppModule {
    @Provides
    fun appsFlyer(): AppsFlyerLib = AppsFlyerLib.getInstance()
}
