/*
 * Suspending writes on user data and a Flow that emits the user for a client id, or null.
 */
package app.support

import app.database.UserEntity
import kotlinx.coroutines.flow.Flow

interface UserDao {
    suspend fun updateCurrentLevel(level: Int)

    suspend fun updateFullName(fullName: String)

    /**
     * Not suspending: it returns a Flow that callers collect.
     */
    fun getUserFlow(clientId: Long): Flow<UserEntity?>

    suspend fun insertUser(user: UserEntity)

    suspend fun updateEmail(email: String)

    suspend fun updateUser(user: UserEntity)

    suspend fun updateTargetLanguage(targetLanguageCode: String)

    suspend fun deleteUser()
}
