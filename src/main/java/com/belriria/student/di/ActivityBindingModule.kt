/*
 * Registers the dashboard and onboarding activities with dagger.android, so each one can inject
 * itself from the app graph.
 */
package com.belriria.student.di

import com.belriria.student.feature.dashboard.DashboardActivity
import com.belriria.student.feature.onboarding.OnboardingActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityBindingModule {
    /**
     * Dagger generates a subcomponent for each of these methods.
     */
    @ContributesAndroidInjector
    abstract fun dashboardActivity(): DashboardActivity

    @ContributesAndroidInjector
    abstract fun onboardingActivity(): OnboardingActivity
}
