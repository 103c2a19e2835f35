/*
 * Signs users in through Google, Facebook, organization code, trial, Neptun, B2C and
 * public-administration tokens, mostly by forwarding to UserRepository with this device's
 * androidId and the current language code. Facebook login is asynchronous: loginWithFacebook
 * starts the SDK login, the host activity passes its results to onActivityResult, the callback
 * registered at construction publishes a FacebookLoginResult into facebookResult, and callers
 * observe getFacebookResult and hand that value to onFacebookLoginResult. Google login gets its
 * intent and result through GoogleLoginService, then onGoogleLoginResult exchanges the token.
 * logout ends the repository session before clearing the identity provider.
 */
package auth

import facebook.FacebookLoginResult
import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.model.user.User
import com.belriria.student.network.error.AuthenticationError
import com.belriria.student.network.error.FacebookCancellationError
import java.net.ConnectException
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.single
import user.UserRepository

/**
 * Each instance owns one CallbackManager and one result state, so Facebook outcomes reach
 * facebookResult only when this instance's onActivityResult receives the activity results.
 */
class AuthenticatorImpl(
    val userRepository: UserRepository,
    private val dktIdentityProvider: DktIdentityProvider,
    val currentLanguageCode: Provider<String>,
    private val androidId: String,
    val deviceName: String,
    private val googleLoginService: GoogleLoginService
) : Authenticator {

    /**
     * Routes forwarded activity results to the callback registered in init.
     */
    private var facebookCallbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Starts as Initial and keeps only the latest outcome, so a new login replaces the old value,
     * and an equal value in a row, such as a second Cancelled, is not emitted again.
     */
    private var _facebookResult: MutableStateFlow<FacebookLoginResult<*>> = MutableStateFlow(FacebookLoginResult.Initial)
    /**
     * Read-only view handed out by getFacebookResult, so only the callback can change the state.
     */
    private val facebookResult: StateFlow<FacebookLoginResult<*>> = _facebookResult.asStateFlow()

    /**
     * Registered once per instance with this instance's CallbackManager; results sent through
     * another CallbackManager never update facebookResult.
     */
    init {
        LoginManager.getInstance().registerCallback(facebookCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                _facebookResult.value = FacebookLoginResult.Success(result)
            }

            override fun onCancel() {
                _facebookResult.value = FacebookLoginResult.Cancelled
            }

            override fun onError(error: FacebookException) {
                _facebookResult.value = FacebookLoginResult.Error(error)
            }
        })
    }

    /**
     * Passes null for the last two login arguments, which carry organizationCode and password in
     * loginWithOrganizationCode.
     */
    private fun createLoginFlow(
        isSignUp: Boolean,
        facebookAccessToken: String?,
        googleAuthToken: String?,
        provider: AuthenticationProvider,
        currentLanguageCode: String,
        isRegistration: Boolean,
        isTrial: Boolean,
        isInstituteLogin: Boolean,
        isLoginFromDeeplink: Boolean,
        registrationToken: String?
    ): Flow<User> {
        return userRepository.login(
            isSignUp,
            facebookAccessToken,
            googleAuthToken,
            provider,
            androidId,
            currentLanguageCode,
            isRegistration,
            isTrial,
            isInstituteLogin,
            isLoginFromDeeplink,
            registrationToken,
            null,
            null
        )
    }

    /**
     * Only the Facebook callback manager sees these results; Google results go through
     * onGoogleSignInIntentResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun googleSignInIntent(activity: Activity): Flow<Intent?> {
        return googleLoginService.signInIntent(activity)
    }

    override suspend fun loginWithGoogle(activity: Activity) {
        googleLoginService.signIn(activity)
    }

    /**
     * Emits at most one User. A cancelled or already running Google sign-in ends the flow with no
     * emission instead of failing. Facebook's token is passed as an empty string here, not null.
     */
    override fun onGoogleLoginResult(
        isSignUp: Boolean,
        activity: Activity,
        authToken: String,
        isRegistration: Boolean,
        isTrial: Boolean,
        isInstituteLogin: Boolean,
        isLoginFromDeeplink: Boolean,
        registrationToken: String?
    ) = flow {
        try {
            val provider = AuthenticationProvider.GOOGLE
            // Shadows the Provider property; because the flow is cold, the language is read on
            // each collection, not when the flow is created.
            val currentLanguageCode = currentLanguageCode.get()
            val loginFlow = createLoginFlow(
                isSignUp,
                "",
                authToken,
                provider,
                currentLanguageCode,
                isRegistration,
                isTrial,
                isInstituteLogin,
                isLoginFromDeeplink,
                registrationToken
            )
            // single() throws if the repository flow emits nothing or more than one value, so
            // exactly one User is required.
            emit(
                loginFlow
                    .single()
            )
        } catch (error: ApiException) {
            // For example, NETWORK_ERROR becomes ConnectException, while any code other than
            // network, cancel or in-progress is wrapped as GOOGLE_LOGIN_FAILED with the original
            // exception.
            when (error.statusCode) {
                CommonStatusCodes.NETWORK_ERROR -> throw ConnectException()

                GoogleSignInStatusCodes.SIGN_IN_CANCELLED,
                GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS -> Unit

                else -> throw AuthenticationError(AuthenticationError.Type.GOOGLE_LOGIN_FAILED, error)
            }
        }
    }

    /**
     * Nothing is asked of GoogleLoginService until the flow is collected, and the flow emits its
     * single result.
     */
    override fun onGoogleSignInIntentResult(activity: Activity, intent: Intent, requestCode: Int) = flow {
        emit(googleLoginService.onActivityResult(activity, requestCode, intent))
    }

    override fun onFacebookLoginResult(
        isSignUp: Boolean,
        activity: Activity,
        isRegistration: Boolean,
        isTrial: Boolean,
        isInstituteLogin: Boolean,
        facebookLoginResult: FacebookLoginResult<*>,
        isLoginFromDeeplink: Boolean,
        registrationToken: String?
    ) = flow {
        // Initial falls through to else and completes without emitting, so passing the starting
        // value of getFacebookResult does nothing. Cancelled throws FacebookCancellationError
        // rather than completing quietly.
        when (facebookLoginResult) {
            is FacebookLoginResult.Success -> {
                // A success with no loginResult or no access token counts as
                // FACEBOOK_LOGIN_FAILED.
                val token =
                    facebookLoginResult.loginResult?.accessToken?.token ?: throw AuthenticationError(
                        AuthenticationError.Type.FACEBOOK_LOGIN_FAILED,
                        IllegalArgumentException("There is no access token!")
                    )
                val provider = AuthenticationProvider.FACEBOOK
                val currentLanguageCode = currentLanguageCode.get()
                val loginFlow = createLoginFlow(
                    isSignUp,
                    token,
                    null,
                    provider,
                    currentLanguageCode,
                    isRegistration,
                    isTrial,
                    isInstituteLogin,
                    isLoginFromDeeplink,
                    registrationToken
                )
                emit(
                    loginFlow
                        .single()
                )
            }
            is FacebookLoginResult.Error -> throw AuthenticationError(
                AuthenticationError.Type.FACEBOOK_LOGIN_FAILED,
                facebookLoginResult.exception
            )
            is FacebookLoginResult.Cancelled -> throw FacebookCancellationError()
            else -> Unit
        }
    }

    /**
     * Only starts the login; the outcome arrives later through onActivityResult and
     * facebookResult.
     */
    override fun loginWithFacebook(activity: Activity) = LoginManager.getInstance()
        .logInWithReadPermissions(activity, listOf("public_profile", "email"))


    override fun getFacebookResult() = facebookResult

    /**
     * Always passes isSignUp true and deeplink false, with no provider tokens or registration
     * token.
     */
    override fun loginWithOrganizationCode(organizationCode: String, password: String, isRegistration: Boolean, isTrial: Boolean, isInstituteLogin: Boolean): Flow<User> {
        val provider = AuthenticationProvider.ORGANIZATION_CODE
        val currentLanguageCode = currentLanguageCode.get()
        return userRepository.login(
            true,
            null,
            null,
            provider,
            androidId,
            currentLanguageCode,
            isRegistration,
            isTrial,
            isInstituteLogin,
            false,
            null,
            organizationCode,
            password
        )
    }

    /**
     * Unlike organization login, the caller chooses isSignUp and may pass a registration token.
     */
    override fun loginAsTrial(registrationToken: String?, isSignUp: Boolean, isRegistration: Boolean, isTrial: Boolean, isInstituteLogin: Boolean): Flow<User> {
        val provider = AuthenticationProvider.TRIAL
        val currentLanguageCode = currentLanguageCode.get()
        return userRepository.login(isSignUp, null, null, provider, androidId, currentLanguageCode, isRegistration, isTrial, isInstituteLogin, false, registrationToken, null, null)
    }

    /**
     * Starts the same permission request as loginWithFacebook on collection and emits Unit right
     * after starting, not after login completes.
     */
    override fun loginWithFacebookAccessToken(activity: Activity, accessToken: String?) = flow {
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
        emit(Unit)
    }

    override fun exchangePublicAdministrationToken(publicAdministrationAuthToken: String): Flow<String> = userRepository.exchangePublicAdministrationToken(publicAdministrationAuthToken)

    override fun loginWithNeptun(neptunAuthToken: String, instituteId: String, targetRedeemCode: String?): Flow<String> = userRepository.loginWithNeptun(neptunAuthToken, instituteId, targetRedeemCode)

    /**
     * first() waits for the first value and then cancels the repository flow; an empty flow throws
     * NoSuchElementException.
     */
    override suspend fun loginWithB2cToken(b2cToken: String) {
        userRepository.loginWithB2cToken(b2cToken).first()
    }

    override suspend fun refreshLoginState() {
        userRepository.refreshUser().first()
    }

    override fun pollUser(pollToken: String): Flow<User?> = userRepository.pollUser(pollToken)

    override fun getUserByPollToken(pollToken: String): Flow<User?> = userRepository.getUserByPollToken(pollToken)

    override fun clearSession() = dktIdentityProvider.clear()

    /**
     * The repository logout runs to completion first; if it throws, clearSession is never reached.
     */
    override suspend fun logout(activity: Activity) {
        userRepository.logout().collect()
        clearSession()
    }
}
