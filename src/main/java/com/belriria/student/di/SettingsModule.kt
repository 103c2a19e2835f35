/*
 * Binds both settings interfaces to their SharedPreferences-backed implementations. Injecting
 * either interface yields whatever instance that implementation's own binding provides.
 */
package com.belriria.student.di

import dagger.Binds
import dagger.Module
import settings.AppSettingsRepository
import settings.SharedPreferencesAppSettingsRepository
import usersettings.SharedPreferencesUserSettingsRepository
import usersettings.UserSettingsRepository

/**
 * The app's and the user's settings, stored on the device.
 */
@Module
abstract class SettingsModule {
    @Binds
    abstract fun appSettingsRepository(repository: SharedPreferencesAppSettingsRepository): AppSettingsRepository

    @Binds
    abstract fun userSettingsRepository(repository: SharedPreferencesUserSettingsRepository): UserSettingsRepository
}
