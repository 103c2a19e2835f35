/*
 * Maps the shared service interfaces to concrete classes and declares the view-model map that each
 * area module adds to.
 */
package com.belriria.student.di

import android.content.Context
import androidx.lifecycle.ViewModel
import com.belriria.student.architecture.BelririaApplication
import crashlytics.CrashlyticsLogger
import crashlytics.LogCrashlyticsLogger
import dagger.Binds
import dagger.Module
import dagger.multibindings.Multibinds
import datetime.DateTimeProvider
import datetime.SystemDateTimeProvider
import resources.ContextResourceProvider
import resources.ResourceProvider
import tracking.Analytics
import tracking.LogAnalytics
import vibration.AndroidVibrator
import vibration.Vibrator

/**
 * The services that every area uses.
 */
@Module
abstract class CoreModule {
    /**
     * Every Context injected in this graph is the application, so nothing built from it holds an
     * activity. Glide.with in ExerciseModule therefore gets a loader tied to the application.
     */
    @Binds
    abstract fun context(application: BelririaApplication): Context

    @Binds
    abstract fun crashlyticsLogger(logger: LogCrashlyticsLogger): CrashlyticsLogger

    @Binds
    abstract fun analytics(analytics: LogAnalytics): Analytics

    @Binds
    abstract fun vibrator(vibrator: AndroidVibrator): Vibrator

    @Binds
    abstract fun resourceProvider(provider: ContextResourceProvider): ResourceProvider

    /**
     * The classroom repository and the Learn and Assignments view models read the clock through
     * this interface, so changing this one binding replaces their time source.
     */
    @Binds
    abstract fun dateTimeProvider(provider: SystemDateTimeProvider): DateTimeProvider

    /** The view models that ViewModelFactory creates; each area binds its own. */
    @Multibinds
    abstract fun viewModels(): Map<Class<out ViewModel>, ViewModel>
}
