package com.belriria.student.architecture

import com.belriria.student.di.ActivityBindingModule
import com.belriria.student.di.AppModule
import com.belriria.student.di.ContentModule
import com.belriria.student.di.CoreModule
import com.belriria.student.di.DatabaseModule
import com.belriria.student.di.SettingsModule
import com.belriria.student.di.UserModule
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class, AppModule::class, CoreModule::class, DatabaseModule::class,
        SettingsModule::class, UserModule::class, ContentModule::class, ActivityBindingModule::class,
    ]
)
interface AppComponent : AndroidInjector<BelririaApplication> {
    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<BelririaApplication>()
}
