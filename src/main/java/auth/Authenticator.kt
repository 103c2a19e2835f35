package auth

import android.app.Activity
import android.content.Intent
import com.belriria.student.model.user.User
import facebook.FacebookLoginResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Signs the user in through Google, Facebook, an organisation code, a trial or Neptun, exchanges
 * login tokens with the backend and ends the session.
 */
interface Authenticator {
    /** Hands an activity result to the Facebook login. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun googleSignInIntent(activity: Activity): Flow<Intent?>

    suspend fun loginWithGoogle(activity: Activity)

    /** Logs in to the backend with the Google sign-in's token; emits the stored user. */
    fun onGoogleLoginResult(
        isSignUp: Boolean, activity: Activity, authToken: String, isRegistration: Boolean, isTrial: Boolean,
        isInstituteLogin: Boolean, isLoginFromDeeplink: Boolean, registrationToken: String?,
    ): Flow<User>

    /** The Google sign-in's token from its activity result. */
    fun onGoogleSignInIntentResult(activity: Activity, intent: Intent, requestCode: Int): Flow<String?>

    /** Logs in to the backend with a successful Facebook login's token; emits the stored user. */
    fun onFacebookLoginResult(
        isSignUp: Boolean, activity: Activity, isRegistration: Boolean, isTrial: Boolean, isInstituteLogin: Boolean,
        facebookLoginResult: FacebookLoginResult<*>, isLoginFromDeeplink: Boolean, registrationToken: String?,
    ): Flow<User>

    fun loginWithFacebook(activity: Activity)

    /** The outcome of the last Facebook login. */
    fun getFacebookResult(): StateFlow<FacebookLoginResult<*>>

    fun loginWithOrganizationCode(
        organizationCode: String, password: String, isRegistration: Boolean, isTrial: Boolean, isInstituteLogin: Boolean,
    ): Flow<User>

    fun loginAsTrial(
        registrationToken: String?, isSignUp: Boolean, isRegistration: Boolean, isTrial: Boolean, isInstituteLogin: Boolean,
    ): Flow<User>

    fun loginWithFacebookAccessToken(activity: Activity, accessToken: String?): Flow<Unit>

    /** Emits the poll token of the login that the public administration's token starts. */
    fun exchangePublicAdministrationToken(publicAdministrationAuthToken: String): Flow<String>

    /** Emits the poll token of the login that the Neptun token starts. */
    fun loginWithNeptun(neptunAuthToken: String, instituteId: String, targetRedeemCode: String?): Flow<String>

    /** Links the signed-in B2C account of the token to the institution and stores the user. */
    suspend fun loginWithB2cToken(b2cToken: String)

    /** Reads the signed-in user's login state from the backend again and stores it. */
    suspend fun refreshLoginState()

    fun pollUser(pollToken: String): Flow<User?>

    fun getUserByPollToken(pollToken: String): Flow<User?>

    /** Forgets the DKT identity. */
    fun clearSession()

    /** Ends the session on the backend and forgets the stored user and the DKT identity. */
    suspend fun logout(activity: Activity)
}
