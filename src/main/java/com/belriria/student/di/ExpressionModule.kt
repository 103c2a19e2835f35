package com.belriria.student.di

import api.ExpressionApi
import backend.ExpressionServer
import dagger.Binds
import dagger.Module
import expression.ExpressionRepository
import expression.ExpressionRepositoryImpl

/** The practice area's expression repository and the backend's expression calls, which the stand-in answers. */
@Module
abstract class ExpressionModule {
    @Binds
    abstract fun expressionRepository(repository: ExpressionRepositoryImpl): ExpressionRepository

    @Binds
    abstract fun expressionApi(server: ExpressionServer): ExpressionApi
}
