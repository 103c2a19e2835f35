package user

import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.model.user.User
import kotlinx.coroutines.flow.Flow
import learningresults.LearningResults

/**
 * The signed-in user's data; every base view model holds it.
 */
interface UserRepository {
    /**
     * The stored user and each change to it, null while none is signed in; a change is emitted
     * once no other follows within [debounceMillis].
     */
    fun observeUser(debounceMillis: Long = 0): Flow<User?>

    /** The stored user; waits until one is signed in. */
    suspend fun getUser(): User

    /** Stores the user as given. */
    suspend fun updateUser(user: User)

    /** Sets the stored user's course (target) language. */
    suspend fun updateTargetLanguage(targetLanguageCode: String)

    /** Whether restoring purchases is offered: it is, while a user is signed in. */
    fun observeRestorePurchaseAvailable(): Flow<Boolean>

    /** Signs in with the provider's credentials and stores the user the backend answers with. */
    fun login(
        isSignUp: Boolean, facebookAccessToken: String?, googleAuthToken: String?, provider: AuthenticationProvider,
        androidId: String, currentLanguageCode: String, isRegistration: Boolean, isTrial: Boolean, isInstituteLogin: Boolean,
        isLoginFromDeeplink: Boolean, registrationToken: String?, organizationCode: String?, password: String?,
    ): Flow<User>

    /** Emits the poll token of the login that the public administration's token starts. */
    fun exchangePublicAdministrationToken(publicAdministrationAuthToken: String): Flow<String>

    /** Emits the poll token of the login that the Neptun token starts. */
    fun loginWithNeptun(neptunAuthToken: String, instituteId: String, targetRedeemCode: String?): Flow<String>

    /** One poll of the login behind the token: its user, stored, or null while there is none. */
    fun pollUser(pollToken: String): Flow<User?>

    /** The user of the login behind the token, stored, or null while there is none. */
    fun getUserByPollToken(pollToken: String): Flow<User?>

    /** Links the B2C account of the session token to the institution and stores the user it answers with. */
    fun loginWithB2cToken(b2cToken: String): Flow<User>

    /** Reads the signed-in user from the backend again and stores it. */
    fun refreshUser(): Flow<User>

    /** Registers this device for the signed-in user. */
    fun registerDevice(androidId: String, deviceModel: String): Flow<Unit>

    /** Renames the user on the backend and stores the user it answers with. */
    fun updateName(name: String): Flow<User>

    /** Ends the session on the backend and forgets the stored user. */
    fun logout(): Flow<Unit>

    /** Deletes the account on the backend, then the user stored on this device. */
    fun deleteUser(): Flow<Unit>

    /** Emits the signed-in user's learning results from the backend. */
    fun getLearningResults(): Flow<LearningResults>
}
