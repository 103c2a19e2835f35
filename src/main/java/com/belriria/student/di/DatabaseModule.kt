/*
 * Opens the app's Room database once per singleton component and hands out its DAO.
 */
package com.belriria.student.di

import android.content.Context
import androidx.room.Room
import app.database.AppDatabase
import app.support.UserDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The app's Room database and its DAO.
 */
@Module
class DatabaseModule {
    /**
     * The name "belriria.db" picks the file on the device, so changing it opens a new, empty
     * database.
     */
    @Provides
    @Singleton
    fun database(context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "belriria.db").build()

    /**
     * Unscoped, but each call asks the singleton database, so every UserDao comes from the same
     * AppDatabase.
     */
    @Provides
    fun userDao(database: AppDatabase): UserDao = database.userDao()
}
