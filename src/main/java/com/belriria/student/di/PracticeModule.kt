package com.belriria.student.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.PracticeLessonApi
import backend.PracticeLessonServer
import com.belriria.student.feature.dashboard.practice.practice_lessons.PracticeLessonsFragment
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
 * The practice tab's screens and their view models, which ViewModelFactory creates, the learning
 * timer they show and the backend's practice-lesson calls, which a stand-in answers.
 */
@Module
abstract class PracticeModule {
    @ContributesAndroidInjector(modules = [PracticeLessonsScreen::class])
    abstract fun practiceLessonsFragment(): PracticeLessonsFragment

    /** Each practice-lessons page (grammar, conversation) has its own view model. */
    @Module
    class PracticeLessonsScreen {
        @Provides
        fun viewModel(fragment: PracticeLessonsFragment, factory: ViewModelFactory): PracticeLessonsViewModel =
            ViewModelProvider(fragment, factory)[RenmeNixViewModelImpl::class.java]
    }

    companion object {
        const val PAGE_SIZE = 10

        @Provides
        fun learningTimerProvider(timer: LearningTimer): LearningTimerProvider = timer

        @Provides
        fun practiceLessonApi(server: PracticeLessonServer): PracticeLessonApi = server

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
