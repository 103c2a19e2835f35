/*
 * Tells Dagger which class to inject wherever one of the course's repository or backend-call
 * interfaces is requested. Each @Binds method maps the interface it returns to the class it takes,
 * so that class must itself be injectable.
 */
package com.belriria.student.di

import api.ContentApi
import api.ExerciseApi
import api.LessonApi
import backend.ContentStandIn
import backend.ExerciseStandIn
import backend.LessonStandIn
import content.ContentRepository
import content.ContentRepositoryImpl
import dagger.Binds
import dagger.Module
import lesson.LessonRepository
import lesson.LessonRepositoryImpl
import repository.ExerciseRepository
import repository.ExerciseRepositoryImpl

/**
 * The course's repositories (levels, lessons, exercise evaluation) and the backend's calls they
 * make, which the stand-in course answers.
 */
@Module
abstract class ContentModule {
    @Binds
    abstract fun contentRepository(repository: ContentRepositoryImpl): ContentRepository

    @Binds
    abstract fun lessonRepository(repository: LessonRepositoryImpl): LessonRepository

    @Binds
    abstract fun exerciseRepository(repository: ExerciseRepositoryImpl): ExerciseRepository

    /**
     * Any injected ContentApi, LessonApi or ExerciseApi is the class bound below, so swapping a
     * backend means changing only a parameter type here.
     */
    @Binds
    abstract fun contentApi(standIn: ContentStandIn): ContentApi

    @Binds
    abstract fun lessonApi(standIn: LessonStandIn): LessonApi

    @Binds
    abstract fun exerciseApi(standIn: ExerciseStandIn): ExerciseApi
}
