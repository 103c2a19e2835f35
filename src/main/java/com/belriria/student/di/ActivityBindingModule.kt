package com.belriria.student.di

import com.belriria.student.feature.dashboard.DashboardActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityBindingModule {
    @ContributesAndroidInjector
    abstract fun dashboardActivity(): DashboardActivity
}
