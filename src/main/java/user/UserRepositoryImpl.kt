/*
 * Keeps one user in the local database and changes it through UserApi; calls that return a user
 * save it into the local row before emitting it, so observers of observeUser see the change too.
 * Calls that need a token first read it from the stored user through getUser, so they wait until a
 * user is stored. Logout and account deletion call the backend first and clear the local row only
 * after it succeeds. Each flow is cold: nothing is sent or stored until it is collected.
 */
package user

import com.belriria.student.model.core.LanguageRes
import com.belriria.student.model.core.TargetLanguage
import api.UserApi
import api.body
import app.database.UserEntity
import app.support.UserDao
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.model.user.User
import com.belriria.student.network.error.BelririaApiError
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import learningresults.LearningResults

/**
 * The user kept in the local record (the row of client id 100) and changed through the backend:
 * each call's answer is stored before it is emitted, and an error answer fails the flow with a
 * [BelririaApiError].
 */
@OptIn(FlowPreview::class)
class UserRepositoryImpl @Inject constructor(
    private val userDao: UserDao,
    private val userApi: UserApi,
) : UserRepository {

    /**
     * Each row emission becomes a User, or null when there is no row; debounce drops any value
     * followed by another within debounceMillis. With 300, two writes 100 ms apart reach
     * collectors only as the second one.
     */
    override fun observeUser(debounceMillis: Long): Flow<User?> =
        userDao.getUserFlow(CLIENT_ID).map { it?.toUser() }.debounce(debounceMillis)

    /**
     * Skips nulls and suspends until a user row exists, then returns the first stored user.
     */
    override suspend fun getUser(): User = observeUser().filterNotNull().first()

    /**
     * Changes only the local row; the backend is not called.
     */
    override suspend fun updateUser(user: User) = userDao.updateUser(user.toEntity())

    override suspend fun updateTargetLanguage(targetLanguageCode: String) = userDao.updateTargetLanguage(targetLanguageCode)

    /**
     * True while a user row is stored and false while none is.
     */
    override fun observeRestorePurchaseAvailable(): Flow<Boolean> = observeUser().map { it != null }

    override fun login(
        isSignUp: Boolean, facebookAccessToken: String?, googleAuthToken: String?, provider: AuthenticationProvider,
        androidId: String, currentLanguageCode: String, isRegistration: Boolean, isTrial: Boolean, isInstituteLogin: Boolean,
        isLoginFromDeeplink: Boolean, registrationToken: String?, organizationCode: String?, password: String?,
    ): Flow<User> = flow {
        val answer = userApi.login(
            isSignUp, facebookAccessToken, googleAuthToken, provider, androidId, currentLanguageCode, isRegistration,
            isTrial, isInstituteLogin, isLoginFromDeeplink, registrationToken, organizationCode, password,
        )
        // The user from the answer is written to the local row before it is emitted.
        emit(save(answer.body()))
    }

    override fun exchangePublicAdministrationToken(publicAdministrationAuthToken: String): Flow<String> = flow {
        // The exchanged token is emitted as it is, and nothing is stored.
        emit(userApi.exchangePublicAdministrationToken(publicAdministrationAuthToken).body())
    }

    override fun loginWithNeptun(neptunAuthToken: String, instituteId: String, targetRedeemCode: String?): Flow<String> = flow {
        emit(userApi.loginWithNeptun(neptunAuthToken, instituteId, targetRedeemCode).body())
    }

    override fun pollUser(pollToken: String): Flow<User?> = getUserByPollToken(pollToken)

    override fun getUserByPollToken(pollToken: String): Flow<User?> = flow {
        // An empty body emits null and stores nothing; a user is saved first and then emitted.
        emit(userApi.getUserByPollToken(pollToken).body()?.let { save(it) })
    }

    override fun loginWithB2cToken(b2cToken: String): Flow<User> = flow {
        emit(save(userApi.loginWithB2cToken(b2cToken).body()))
    }

    override fun refreshUser(): Flow<User> = flow {
        // Fetches the user again with the stored token and overwrites the local row with the
        // answer.
        emit(save(userApi.getUser(getUser().token).body()))
    }

    override fun registerDevice(androidId: String, deviceModel: String): Flow<Unit> = flow {
        emit(userApi.registerDevice(getUser().token, androidId, deviceModel).body())
    }

    override fun updateName(name: String): Flow<User> = flow {
        emit(save(userApi.updateName(getUser().token, name).body()))
    }

    override fun logout(): Flow<Unit> = flow {
        // The backend call runs first, so if it fails the flow fails before the local row is
        // deleted and the user stays stored.
        userApi.logout(getUser().token).body()
        emit(userDao.deleteUser())
    }

    override fun deleteUser(): Flow<Unit> = flow {
        userApi.deleteUser(getUser().token).body()
        // The same order as logout: the local row is deleted only after the backend call returns.
        emit(userDao.deleteUser())
    }

    override fun getLearningResults(): Flow<LearningResults> = flow {
        emit(userApi.getLearningResults(getUser().token).body())
    }

    /**
     * Returns the same instance it inserts, so a call can save and emit in one expression.
     */
    private suspend fun save(user: User): User = user.also { userDao.insertUser(it.toEntity()) }

    /**
     * level, currentLevelNameDetails and subscriptionState are read with !!, so a row with any of
     * them null throws here. A language code with no matching LanguageRes becomes null; a matching
     * target code is wrapped in a TargetLanguage with an empty list and true.
     */
    private fun UserEntity.toUser() = User(
        id, invitationCode, token, tocAccepted, ppAccepted, isMarketingConsentAccepted, isAnalyticalConsentAccepted,
        isDktMember, isPublicAdministrationMember, fullName, isPro, isNeedToShowChangeName, level!!, currentLevel,
        currentLevelNameDetails!!, subscriptionState!!,
        LanguageRes.entries.find { it.code == sourceLanguageCode },
        LanguageRes.entries.find { it.code == targetLanguageCode }?.let { TargetLanguage(it, emptyList(), true) },
    )

    /** The record's columns that the user does not hold stay empty. */
    private fun User.toEntity() = UserEntity(
        id, CLIENT_ID, invitationCode, targetLanguage?.code, sourceLanguage?.code, null, null, null, null, null, token, false,
        isTacAccepted, privacyPolicyAccepted, isMarketingConsentAccepted, isAnalyticalConsentAccepted, null,
        isDktMember, isPublicAdministrationMember, null, "", false, false, false, fullName, isPro,
        isNeedToShowChangeNameScreen, level, currentLevel, currentLevelNameDetails, subscriptionState, null, null, null,
    )

    companion object {
        /** The client id of the one user row. */
        private const val CLIENT_ID = 100L
    }
}
