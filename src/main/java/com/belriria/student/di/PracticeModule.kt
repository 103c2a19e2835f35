/*
 * Wires the practice tab into Dagger in two layers. Each screen's injector subcomponent installs a
 * small nested module that fetches the view model through ViewModelProvider with the shared
 * ViewModelFactory. The owner passed there, a fragment or an activity, decides how long the
 * instance lives. The factory builds instances from the class-keyed providers in the companion
 * object, which also maps LearningTimer to LearningTimerProvider and PracticeLessonServer to
 * PracticeLessonApi. Each flash-card view model gets newly built audio-player and expression view
 * models, and the injected AudioPlayer is also passed to it directly.
 */
package com.belriria.student.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.PracticeLessonApi
import backend.PracticeLessonServer
import com.belriria.student.feature.dashboard.practice.PracticeFragment
import com.belriria.student.feature.dashboard.practice.expression_list.ExpressionListFragment
import com.belriria.student.feature.dashboard.practice.expression_list.parent.ExpressionListActivity
import expressionlist.ExpressionListView
import expressionlist.ExpressionListViewModelImpl
import vibration.Vibrator
import app.audioplayer.AudioPlayer
import app.audioplayer.AudioPlayerViewModelImpl
import app.audioplayer.SlowAudioPlaybackStrategy
import com.belriria.student.feature.dashboard.learning.flash_card.FlashCardBottomSheetFragment
import expression.viewmodel.ExpressionViewModelImpl
import flashcard.FlashCardViewModelImpl
import settings.AppSettingsRepository
import com.belriria.student.feature.dashboard.practice.practice_expressions.PracticeExpressionsFragment
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsFragment
import config.AppFlavor
import datetime.DateTimeProvider
import expression.ExpressionRepository
import practice.PracticeViewModel
import practice.PracticeViewModelImpl
import practice.expressions.viewmodel.PracticeExpressionsViewModel
import practice.expressions.viewmodel.PracticeExpressionsViewModelImpl
import usersettings.UserSettingsRepository
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsType
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import learningtimer.LearningTimer
import learningtimer.LearningTimerProvider
import lesson.PracticeLessonRepository
import paging.ListPager
import renmenix.PracticeLessonsViewModel
import renmenix.RenmeNixViewModelImpl
import tracking.Analytics
import user.UserRepository
import viewmodel.ViewModelFactory
import viewmodel.ViewModelKey

/**
 * The practice tab's screens (with the flash card an expression list opens) and their view models, which ViewModelFactory creates, the learning
 * timer they show and the backend's practice-lesson calls, which a stand-in answers.
 */
@Module
abstract class PracticeModule {
    /**
     * The listed module is installed only in this fragment's subcomponent. That is why its
     * provider can take the fragment itself as a parameter: dagger-android binds the instance
     * being injected into its own subcomponent.
     */
    @ContributesAndroidInjector(modules = [PracticeLessonsScreen::class])
    abstract fun practiceLessonsFragment(): PracticeLessonsFragment

    @ContributesAndroidInjector(modules = [PracticeScreen::class])
    abstract fun practiceFragment(): PracticeFragment

    @ContributesAndroidInjector(modules = [PracticeExpressionsScreen::class])
    abstract fun practiceExpressionsFragment(): PracticeExpressionsFragment

    /**
     * The activity and its list fragment use separate nested modules, but both resolve the
     * ExpressionListViewModelImpl key against the activity. They therefore share one instance as
     * long as the fragment is hosted by an ExpressionListActivity.
     */
    @ContributesAndroidInjector(modules = [ExpressionListScreen::class])
    abstract fun expressionListActivity(): ExpressionListActivity

    @ContributesAndroidInjector(modules = [ExpressionListPage::class])
    abstract fun expressionListFragment(): ExpressionListFragment

    /**
     * No module list here, so these subcomponents add nothing beyond the parent's bindings.
     */
    @ContributesAndroidInjector
    abstract fun flashCardBottomSheetFragment(): FlashCardBottomSheetFragment

    @ContributesAndroidInjector
    abstract fun flashCardsPagerFragment(): com.belriria.student.feature.dashboard.learning.flash_card.FlashCardsPagerFragment

    /** The expression list's view model, one per activity: its list page shares it. */
    @Module
    class ExpressionListScreen {
        /**
         * Scoped to the activity's ViewModelStore, so repeated calls return the same instance
         * until the activity finishes, and the instance survives configuration changes.
         */
        @Provides
        fun viewModel(activity: ExpressionListActivity, factory: ViewModelFactory): ExpressionListView =
            ViewModelProvider(activity, factory)[ExpressionListViewModelImpl::class.java]
    }

    @Module
    class ExpressionListPage {
        /**
         * Uses requireActivity() as the owner, so the fragment reaches the activity's instance
         * instead of creating its own. requireActivity throws IllegalStateException if the
         * fragment is not attached when this runs. In any other host activity, the fragment would
         * get a separate instance.
         */
        @Provides
        fun viewModel(fragment: ExpressionListFragment, factory: ViewModelFactory): ExpressionListView =
            ViewModelProvider(fragment.requireActivity(), factory)[ExpressionListViewModelImpl::class.java]
    }

    /** The practice hub's view model, one per hub. */
    @Module
    class PracticeScreen {
        /**
         * The fragment is the owner, so a newly created hub fragment gets a fresh view model,
         * while one recreated after rotation gets the retained instance.
         */
        @Provides
        fun viewModel(fragment: PracticeFragment, factory: ViewModelFactory): PracticeViewModel =
            ViewModelProvider(fragment, factory)[PracticeViewModelImpl::class.java]
    }

    /** The expressions page's view model. */
    @Module
    class PracticeExpressionsScreen {
        @Provides
        fun viewModel(fragment: PracticeExpressionsFragment, factory: ViewModelFactory): PracticeExpressionsViewModel =
            ViewModelProvider(fragment, factory)[PracticeExpressionsViewModelImpl::class.java]
    }

    /** Each practice-lessons page (grammar, conversation) has its own view model. */
    @Module
    class PracticeLessonsScreen {
        /**
         * Because the owner is the fragment, two pages shown at once don't share search text or
         * paging state. Each view model is built with its own ListPager.
         */
        @Provides
        fun viewModel(fragment: PracticeLessonsFragment, factory: ViewModelFactory): PracticeLessonsViewModel =
            ViewModelProvider(fragment, factory)[RenmeNixViewModelImpl::class.java]
    }

    companion object {
        /**
         * The page size handed to ListPager for practice-lesson searches; the pager passes a
         * pageSize into each repository call below.
         */
        const val PAGE_SIZE = 10

        /**
         * Exposes LearningTimer as LearningTimerProvider. Four view models below depend only on
         * the interface; whether they share one timer depends on how LearningTimer itself is
         * scoped.
         */
        @Provides
        fun learningTimerProvider(timer: LearningTimer): LearningTimerProvider = timer

        @Provides
        fun practiceLessonApi(server: PracticeLessonServer): PracticeLessonApi = server

        /**
         * Arguments in all these providers are passed by position in each constructor's order;
         * reordering a constructor needs the matching call here changed too.
         */
        @Provides
        @IntoMap
        @ViewModelKey(PracticeViewModelImpl::class)
        fun practiceViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository, learningTimer: LearningTimerProvider): ViewModel =
            PracticeViewModelImpl(crashlytics, userRepository, learningTimer)

        @Provides
        @IntoMap
        @ViewModelKey(PracticeExpressionsViewModelImpl::class)
        fun practiceExpressionsViewModel(
            crashlytics: CrashlyticsLogger, userRepository: UserRepository, dateTimeProvider: DateTimeProvider,
            learningTimer: LearningTimerProvider, flavor: AppFlavor, repository: ExpressionRepository,
            userSettingsRepository: UserSettingsRepository, analytics: Analytics,
        ): ViewModel = PracticeExpressionsViewModelImpl(crashlytics, userRepository, dateTimeProvider, learningTimer, flavor,
            repository, userSettingsRepository, analytics)

        /**
         * Builds the view model that both the expression-list activity and its fragment resolve
         * to. Among this module's providers, only this one and the flash card's take Vibrator.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ExpressionListViewModelImpl::class)
        fun expressionListViewModel(
            crashlytics: CrashlyticsLogger, userRepository: UserRepository, dateTimeProvider: DateTimeProvider,
            repository: ExpressionRepository, learningTimer: LearningTimerProvider, analytics: Analytics, vibrator: Vibrator,
        ): ViewModel = ExpressionListViewModelImpl(crashlytics, userRepository, dateTimeProvider, repository, learningTimer,
            analytics, vibrator)

        /** A flash card's view model: its own audio player and expression. */
        @Provides
        @IntoMap
        @ViewModelKey(FlashCardViewModelImpl::class)
        fun flashCardViewModel(
            crashlytics: CrashlyticsLogger, userRepository: UserRepository, audioPlayer: AudioPlayer, repository: ExpressionRepository,
            vibrator: Vibrator, appSettingsRepository: AppSettingsRepository, slowAudioPlaybackStrategy: SlowAudioPlaybackStrategy,
            userSettingsRepository: UserSettingsRepository,
        ): ViewModel = FlashCardViewModelImpl(crashlytics, userRepository,
            AudioPlayerViewModelImpl(crashlytics, userRepository, audioPlayer, vibrator),
            ExpressionViewModelImpl(crashlytics, userRepository, repository, vibrator),
            appSettingsRepository, slowAudioPlaybackStrategy, userSettingsRepository, audioPlayer)

        /**
         * Both the key and the class are written fully qualified, so they don't need an import.
         * The key must stay the same class the pager fragment requests from the factory.
         */
        @Provides
        @IntoMap
        @ViewModelKey(com.belriria.student.feature.dashboard.learning.flash_card.FlashCardsPagerViewModelImpl::class)
        fun flashCardsPagerViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository): ViewModel =
            com.belriria.student.feature.dashboard.learning.flash_card.FlashCardsPagerViewModelImpl(crashlytics, userRepository)

        /**
         * The lambda turns ListPager's params map into a repository search. It reads
         * "practiceLessonType" and "searchText" with getValue, which throws NoSuchElementException
         * if a key is missing, and the casts throw ClassCastException for other types. For
         * example, a type with searchText "verb", page 2 and pageSize 10 becomes
         * searchPracticeLessons(type, "verb", 2, 10).
         */
        @Provides
        @IntoMap
        @ViewModelKey(RenmeNixViewModelImpl::class)
        fun practiceLessonsViewModel(
            crashlytics: CrashlyticsLogger, userRepository: UserRepository, analytics: Analytics,
            learningTimer: LearningTimerProvider, repository: PracticeLessonRepository,
        ): ViewModel = RenmeNixViewModelImpl(crashlytics, userRepository, analytics, learningTimer,
            ListPager(PAGE_SIZE) { params, page, pageSize ->
                repository.searchPracticeLessons(params.getValue("practiceLessonType") as PracticeLessonsType,
                    params.getValue("searchText") as String, page, pageSize)
            })
    }
}
