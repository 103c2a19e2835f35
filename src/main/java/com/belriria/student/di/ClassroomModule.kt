/*
 * Binds the classroom backend interface to the StandInClassrooms object and builds the repository
 * over it, so every classroom call made through ClassroomRepository reaches that object.
 */
package com.belriria.student.di

import app.classroom.ClassroomRepository
import app.classroom.ClassroomRepositoryImpl
import backend.StandInClassrooms
import classroom.api.ClassroomApi
import dagger.Module
import dagger.Provides
import datetime.DateTimeProvider
import settings.AppSettingsRepository
import user.UserRepository

/**
 * The classroom repository over the classroom backend's calls, which a stand-in answers.
 */
@Module(includes = [ClassroomScreensModule::class])
class ClassroomModule {
    @Provides
    fun classroomApi(server: StandInClassrooms): ClassroomApi = server

    /**
     * Not scoped here, so each consumer of ClassroomRepository gets its own
     * ClassroomRepositoryImpl, and no state it holds is shared between screens.
     */
    @Provides
    fun classroomRepository(
        classroomApi: ClassroomApi, dateTimeProvider: DateTimeProvider, appSettingsRepository: AppSettingsRepository,
        userRepository: UserRepository,
    ): ClassroomRepository = ClassroomRepositoryImpl(classroomApi, dateTimeProvider, appSettingsRepository, userRepository)
}
