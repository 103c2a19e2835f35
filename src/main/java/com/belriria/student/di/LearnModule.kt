/*
 * Registers the Learn tab and level chooser fragments, binds the engagement controller to
 * QuietEngagementController and fixes AppFlavor to PRODUCTION. It also adds both view models to
 * the factory map. The Learn view model gathers the most dependencies in these modules: content
 * and lesson repositories, subscriptions, the clock, the learning timer, the event bus, analytics
 * and resources. All of them are resolved from the graph and passed through in the constructor's
 * order.
 */
package com.belriria.student.di

import androidx.lifecycle.ViewModel
import app.events.EventBus
import com.belriria.student.feature.dashboard.learn.LearnFragment
import com.belriria.student.feature.dashboard.learn.LearnViewModelImpl
import com.belriria.student.feature.dashboard.level_chooser.LevelChooserFragment
import com.belriria.student.feature.dashboard.level_chooser.LevelChooserViewModelImpl
import config.AppFlavor
import content.ContentRepository
import crashlytics.CrashlyticsLogger
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import datetime.DateTimeProvider
import engagement.QuietEngagementController
import engagement.UserEngagementController
import learningtimer.LearningTimerProvider
import lesson.LessonRepository
import resources.ResourceProvider
import settings.AppSettingsRepository
import subscription.SubscriptionRepository
import tracking.Analytics
import user.UserRepository
import usersettings.UserSettingsRepository
import vibration.Vibrator
import viewmodel.ViewModelKey

/**
 * The Learn tab and its view model, which ViewModelFactory creates, with the learning timer and
 * engagement controller it delegates to.
 */
@Module
abstract class LearnModule {
    @ContributesAndroidInjector
    abstract fun learnFragment(): LearnFragment

    @ContributesAndroidInjector
    abstract fun levelChooserFragment(): LevelChooserFragment

    /**
     * Every UserEngagementController request that reaches this binding resolves to the quiet
     * implementation.
     */
    @Binds
    abstract fun userEngagementController(controller: QuietEngagementController): UserEngagementController

    companion object {
        /**
         * Unconditional: every AppFlavor injection that resolves to this binding sees PRODUCTION,
         * whatever the build.
         */
        @Provides
        fun flavor(): AppFlavor = AppFlavor.PRODUCTION

        /**
         * Nothing is built here. Each argument is handed straight to the constructor, so the view
         * model's collaborators are exactly the graph's bindings, in the same order.
         */
        @Provides
        @IntoMap
        @ViewModelKey(LearnViewModelImpl::class)
        fun learnViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            userSettingsRepository: UserSettingsRepository,
            contentRepository: ContentRepository,
            lessonRepository: LessonRepository,
            subscriptionRepository: SubscriptionRepository,
            flavor: AppFlavor,
            dateTimeProvider: DateTimeProvider,
            learningTimer: LearningTimerProvider,
            eventBus: EventBus,
            analytics: Analytics,
            userEngagementController: UserEngagementController,
            resourceProvider: ResourceProvider,
            appSettingsRepository: AppSettingsRepository,
            vibrator: Vibrator,
        ): ViewModel = LearnViewModelImpl(
            crashlytics, userRepository, userSettingsRepository, contentRepository, lessonRepository,
            subscriptionRepository, flavor, dateTimeProvider, learningTimer, eventBus, analytics,
            userEngagementController, resourceProvider, appSettingsRepository, vibrator,
        )

        /**
         * The level chooser needs only the content repository, analytics and vibrator, beside the
         * logger and user repository.
         */
        @Provides
        @IntoMap
        @ViewModelKey(LevelChooserViewModelImpl::class)
        fun levelChooserViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            contentRepository: ContentRepository,
            analytics: Analytics,
            vibrator: Vibrator,
        ): ViewModel = LevelChooserViewModelImpl(crashlytics, userRepository, contentRepository, analytics, vibrator)
    }
}
