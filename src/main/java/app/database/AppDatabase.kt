package app.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.support.UserDao

/**
 * The app's Room database: the signed-in user's row. Room.databaseBuilder creates
 * AppDatabase_Impl.
 */
@Database(entities = [UserEntity::class], version = 1)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
}
