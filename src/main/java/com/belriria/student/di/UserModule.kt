package com.belriria.student.di

import api.UserApi
import backend.StandInServer
import dagger.Binds
import dagger.Module
import user.UserRepository
import user.UserRepositoryImpl

/**
 * The signed-in user's repository and the backend's user calls, which the stand-in server answers.
 */
@Module
abstract class UserModule {
    @Binds
    abstract fun userRepository(repository: UserRepositoryImpl): UserRepository

    @Binds
    abstract fun userApi(server: StandInServer): UserApi
}
