/*
 * Wires the lesson player. LessonModule registers LessonActivity with LessonActivityModule
 * installed in its subcomponent, and it adds four view models to the factory map.
 * LessonActivityModule registers every screen shown inside the activity as a child of the
 * activity's subcomponent. It also exposes the activity's own viewModel property as
 * LessonSharedViewModel. Fragment subcomponents inherit the activity's bindings, so every item
 * screen that injects LessonSharedViewModel gets that one instance instead of a new one.
 */
package com.belriria.student.di

import androidx.lifecycle.ViewModel
import app.userprogress.UserProgressSummaryViewModelImpl
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotFragment
import com.belriria.student.feature.dashboard.learning.lesson.LessonActivity
import com.belriria.student.feature.dashboard.learning.lesson.lesson_content.LessonContentFragment
import com.belriria.student.feature.dashboard.learning.lesson.lesson_summary.UserProgressSummaryFragment
import com.belriria.student.feature.dashboard.learning.lesson_item_container.LessonItemContainerFragment
import com.belriria.student.feature.dashboard.learning.exercise.single_choice.SingleChoiceFragment
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import dalvalix.LessonItemContainerViewModelImpl
import lesson.LessonRepository
import lesson.content.LessonContentViewModelImpl
import lesson.shared.LessonSharedViewModel
import lesson.shared.LessonSharedViewModelImpl
import user.UserRepository
import usersettings.UserSettingsRepository
import vibration.Vibrator
import viewmodel.ViewModelKey

/**
 * The lesson player: the lesson activity, with the screens that run inside it, and their view
 * models, which ViewModelFactory creates (the lesson's shared view model in the activity's scope).
 */
@Module
abstract class LessonModule {
    /**
     * Installing LessonActivityModule here makes the fragment injectors below children of the
     * activity, so they can see the LessonActivity binding.
     */
    @ContributesAndroidInjector(modules = [LessonActivityModule::class])
    abstract fun lessonActivity(): LessonActivity

    companion object {
        /**
         * Adds the shared view model under LessonSharedViewModelImpl. Fragments that inject
         * LessonSharedViewModel receive activity.viewModel through LessonActivityModule, not a
         * call to this provider.
         */
        @Provides
        @IntoMap
        @ViewModelKey(LessonSharedViewModelImpl::class)
        fun lessonSharedViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository, lessonRepository: LessonRepository, learningTimer: learningtimer.LearningTimerProvider): ViewModel =
            LessonSharedViewModelImpl(crashlytics, userRepository, lessonRepository, learningTimer)

        /**
         * The item container's view model reads user settings besides the user repository.
         */
        @Provides
        @IntoMap
        @ViewModelKey(LessonItemContainerViewModelImpl::class)
        fun lessonItemContainerViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository, userSettingsRepository: UserSettingsRepository): ViewModel =
            LessonItemContainerViewModelImpl(crashlytics, userRepository, userSettingsRepository)

        /**
         * The lesson summary's view model takes the vibrator besides the logger and user
         * repository.
         */
        @Provides
        @IntoMap
        @ViewModelKey(UserProgressSummaryViewModelImpl::class)
        fun userProgressSummaryViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository, vibrator: Vibrator): ViewModel =
            UserProgressSummaryViewModelImpl(crashlytics, userRepository, vibrator)

        /**
         * The lesson content view model needs only the logger and user repository.
         */
        @Provides
        @IntoMap
        @ViewModelKey(LessonContentViewModelImpl::class)
        fun lessonContentViewModel(crashlytics: CrashlyticsLogger, userRepository: UserRepository): ViewModel =
            LessonContentViewModelImpl(crashlytics, userRepository)
    }
}

/**
 * The screens that run inside the lesson activity: the item container and each item's screen
 * (an exercise type's screen is added here). Each can inject the lesson's LessonSharedViewModel.
 */
@Module
abstract class LessonActivityModule {
    /**
     * Each injector below becomes a subcomponent of the activity's, so its fragment can inject
     * anything the activity scope binds, LessonSharedViewModel included.
     */
    @ContributesAndroidInjector
    abstract fun lessonItemContainerFragment(): LessonItemContainerFragment

    @ContributesAndroidInjector
    abstract fun lessonContentFragment(): LessonContentFragment

    @ContributesAndroidInjector
    abstract fun userProgressSummaryFragment(): UserProgressSummaryFragment

    /**
     * This is the only item screen here with its own module, DalsaLixFragmentModule, which hands
     * it the fill-the-gap view model as DalsaLixViewModel.
     */
    @ContributesAndroidInjector(modules = [DalsaLixFragmentModule::class])
    abstract fun dalsaLixFragment(): com.belriria.student.feature.dashboard.learning.exercise.fill_the_gap.DalsaLixFragment

    /**
     * The screens registered without modules get no bindings beyond those of the activity's
     * subcomponent.
     */
    @ContributesAndroidInjector
    abstract fun singleChoiceFragment(): SingleChoiceFragment

    @ContributesAndroidInjector
    abstract fun chatbotFragment(): ChatbotFragment

    @ContributesAndroidInjector
    abstract fun blanksFragment(): com.belriria.student.feature.dashboard.learning.exercise.blanks.BlanksFragment

    @ContributesAndroidInjector
    abstract fun dragAndDropFragment(): com.belriria.student.feature.dashboard.learning.exercise.drag_and_drop.DragAndDropFragment

    @ContributesAndroidInjector
    abstract fun zalroVoFragment(): com.belriria.student.feature.dashboard.learning.exercise.zalrovo.ZalroVoFragment

    @ContributesAndroidInjector
    abstract fun pictureExerciseFragment(): com.belriria.student.feature.dashboard.learning.exercise.image_descriptor.PictureExerciseFragment

    @ContributesAndroidInjector
    abstract fun elviRenFragment(): com.belriria.student.feature.dashboard.learning.exercise.video_single_choice.ElviRenFragment

    @ContributesAndroidInjector
    abstract fun calroRelFragment(): com.belriria.student.feature.dashboard.learning.exercise.image_points.CalroRelFragment

    @ContributesAndroidInjector
    abstract fun sollaRoFragment(): com.belriria.student.feature.dashboard.learning.exercise.memory.SollaRoFragment

    @ContributesAndroidInjector
    abstract fun pronunciationFragment(): com.belriria.student.feature.dashboard.learning.exercise.pronunciation.PronunciationFragment

    @ContributesAndroidInjector
    abstract fun oddOneOutFragment(): com.belriria.student.feature.dashboard.learning.exercise.odd_one_out.OddOneOutFragment

    companion object {
        /**
         * Returns the activity's existing viewModel property rather than building one, so the
         * activity must have that property ready before any of its fragments is injected. The
         * provider is unscoped, but every call reads the same property.
         */
        @Provides
        fun lessonSharedViewModel(activity: LessonActivity): LessonSharedViewModel = activity.viewModel
    }
}
