package com.belriria.student.di

import api.NotificationApi
import backend.NotificationServer
import dagger.Binds
import dagger.Module
import notification.NotificationRepository
import notification.NotificationRepositoryImpl

/** The notification repository and the backend's notification calls, which the stand-in answers. */
@Module
abstract class NotificationModule {
    @Binds
    abstract fun notificationRepository(repository: NotificationRepositoryImpl): NotificationRepository

    @Binds
    abstract fun notificationApi(server: NotificationServer): NotificationApi
}
