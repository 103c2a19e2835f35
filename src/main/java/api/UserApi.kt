package api

import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.model.user.User
import learningresults.LearningResults

/**
 * The backend's user calls. Calls on the signed-in account send its session token.
 */
interface UserApi {
    /** Signs in, or up, with the provider's credentials; the user comes with a new session token. */
    suspend fun login(
        isSignUp: Boolean, facebookAccessToken: String?, googleAuthToken: String?, provider: AuthenticationProvider,
        androidId: String, currentLanguageCode: String, isRegistration: Boolean, isTrial: Boolean, isInstituteLogin: Boolean,
        isLoginFromDeeplink: Boolean, registrationToken: String?, organizationCode: String?, password: String?,
    ): ApiResponse<User>

    /** Starts a login with a public administration's token; answers the poll token of the login. */
    suspend fun exchangePublicAdministrationToken(publicAdministrationAuthToken: String): ApiResponse<String>

    /** Starts a login with a Neptun token of the institute; answers the poll token of the login. */
    suspend fun loginWithNeptun(neptunAuthToken: String, instituteId: String, targetRedeemCode: String?): ApiResponse<String>

    /** The user signed in by the login behind the poll token, null while there is none. */
    suspend fun getUserByPollToken(pollToken: String): ApiResponse<User?>

    /** Links the account of the B2C session token to the institution; the user comes with a new session token. */
    suspend fun loginWithB2cToken(b2cToken: String): ApiResponse<User>

    /** The account of the session token. */
    suspend fun getUser(token: String?): ApiResponse<User>

    /** Registers the device for the account of the session token. */
    suspend fun registerDevice(token: String?, androidId: String, deviceModel: String): ApiResponse<Unit>

    suspend fun updateName(token: String?, name: String): ApiResponse<User>

    /** Ends the session of the token. */
    suspend fun logout(token: String?): ApiResponse<Unit>

    /** Deletes the account of the token's session. */
    suspend fun deleteUser(token: String?): ApiResponse<Unit>

    /** The learning results of the account of the session token, from the lessons it finished. */
    suspend fun getLearningResults(token: String?): ApiResponse<LearningResults>
}
