/*
 * Registers the classroom screens for injection and adds their view models to the map that
 * ViewModelFactory reads, each keyed by its implementation class. Two screens get an interface
 * type instead, from the two small modules at the bottom. Those modules fetch the instance through
 * ViewModelProvider with the same factory, so it stays in its owner's scope. URLs and a feature
 * flag are read from resources through the injected Context when each view model is built, and
 * reach the view model as plain values.
 */
package com.belriria.student.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.classroom.ClassroomRepository
import app.events.EventBus
import classroom.ClassroomViewModel
import classroom.ClassroomViewModelImpl
import classroom.join.ClassroomJoinViewModelImpl
import classroommenu.ClassroomMenuViewModel
import classroommenu.ClassroomMenuViewModelImpl
import com.belriria.student.R
import com.belriria.student.feature.classroom.assignments.AssignmentsFragment
import com.belriria.student.feature.classroom.class_list.ClassroomClassListFragment
import com.belriria.student.feature.classroom.class_list.ClassroomClassListViewModelImpl
import com.belriria.student.feature.classroom.assignments.AssignmentsViewModelImpl
import com.belriria.student.feature.classroom.join.ClassroomJoinFragment
import com.belriria.student.feature.classroom.menu.ClassroomMenuFragment
import com.belriria.student.feature.classroom.parent.ClassroomActivity
import crashlytics.CrashlyticsLogger
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import datetime.DateTimeProvider
import user.UserRepository
import viewmodel.ViewModelFactory
import viewmodel.ViewModelKey

/**
 * The classroom screens and their view models, which ViewModelFactory creates; the classroom
 * activity and its menu are given theirs.
 */
@Module
abstract class ClassroomScreensModule {
    /**
     * No extra module, so this screen's subcomponent adds no bindings beyond those of its parent.
     */
    @ContributesAndroidInjector
    abstract fun classroomJoinFragment(): ClassroomJoinFragment

    /**
     * The activity's subcomponent installs ClassroomActivityViewModelModule, which is what makes
     * ClassroomViewModel injectable into the activity.
     */
    @ContributesAndroidInjector(modules = [ClassroomActivityViewModelModule::class])
    abstract fun classroomActivity(): ClassroomActivity

    @ContributesAndroidInjector
    abstract fun assignmentsFragment(): AssignmentsFragment

    /**
     * ClassroomMenuViewModelModule needs the fragment instance and its arguments, and only this
     * fragment's subcomponent binds them.
     */
    @ContributesAndroidInjector(modules = [ClassroomMenuViewModelModule::class])
    abstract fun classroomMenuFragment(): ClassroomMenuFragment

    @ContributesAndroidInjector
    abstract fun classroomClassListFragment(): ClassroomClassListFragment

    /**
     * Providers sit in the companion so that Dagger can call them without an instance of the
     * abstract module.
     */
    companion object {
        /**
         * Both URLs are Strings, so only their position sets which is which. Here the
         * privacy-policy URL comes before the terms URL, the reverse of the menu view model below.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ClassroomJoinViewModelImpl::class)
        fun classroomJoinViewModel(
            context: Context,
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            classroomRepository: ClassroomRepository,
            eventBus: EventBus,
        ): ViewModel = ClassroomJoinViewModelImpl(
            crashlytics,
            userRepository,
            classroomRepository,
            context.getString(R.string.url_classroom_privacy_policy),
            context.getString(R.string.url_classroom_terms_and_conditions),
            eventBus,
        )

        /**
         * The support-menu flag comes from a boolean resource, read once when the view model is
         * created and passed in as a plain value.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ClassroomViewModelImpl::class)
        fun classroomViewModel(context: Context, crashlytics: CrashlyticsLogger, userRepository: UserRepository): ViewModel =
            ClassroomViewModelImpl(crashlytics, userRepository, context.resources.getBoolean(R.bool.classroom_support_menu_enabled))

        /**
         * Built from the graph's repositories and clock, with nothing read from resources.
         */
        @Provides
        @IntoMap
        @ViewModelKey(AssignmentsViewModelImpl::class)
        fun assignmentsViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            classroomRepository: ClassroomRepository,
            dateTimeProvider: DateTimeProvider,
        ): ViewModel = AssignmentsViewModelImpl(crashlytics, userRepository, classroomRepository, dateTimeProvider)

        /**
         * The terms URL comes before the privacy-policy URL here, the reverse of the join view
         * model. Swapping them would still compile.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ClassroomMenuViewModelImpl::class)
        fun classroomMenuViewModel(
            context: Context,
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            classroomRepository: ClassroomRepository,
        ): ViewModel = ClassroomMenuViewModelImpl(
            crashlytics,
            userRepository,
            classroomRepository,
            context.getString(R.string.url_classroom_terms_and_conditions),
            context.getString(R.string.url_classroom_privacy_policy),
        )

        /**
         * Needs only the logger and the two repositories, all taken from the graph.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ClassroomClassListViewModelImpl::class)
        fun classroomClassListViewModel(
            crashlytics: CrashlyticsLogger,
            userRepository: UserRepository,
            classroomRepository: ClassroomRepository,
        ): ViewModel = ClassroomClassListViewModelImpl(crashlytics, userRepository, classroomRepository)
    }
}

/** The classroom activity's view model, kept by the activity. */
@Module
class ClassroomActivityViewModelModule {
    @Provides
    fun classroomViewModel(activity: ClassroomActivity, factory: ViewModelFactory): ClassroomViewModel =
        ViewModelProvider(activity, factory)[ClassroomViewModelImpl::class.java]
}

/** The classroom menu's view model, kept by the menu, for the class of its argument. */
@Module
class ClassroomMenuViewModelModule {
    /**
     * Same lookup, but with the fragment as owner, so the view model lives as long as the menu
     * fragment's scope.
     */
    @Provides
    fun classroomMenuViewModel(fragment: ClassroomMenuFragment, factory: ViewModelFactory): ClassroomMenuViewModel =
        ViewModelProvider(fragment, factory)[ClassroomMenuViewModelImpl::class.java].apply {
            // Runs on every provision, even when ViewModelProvider hands back a retained instance,
            // so the id is set again each time the fragment is injected. requireArguments throws
            // if the fragment has no arguments. If ARG_CLASSROOM_ID is missing, getLong yields 0L.
            setClassroomId(fragment.requireArguments().getLong(ClassroomMenuFragment.ARG_CLASSROOM_ID))
        }
}
