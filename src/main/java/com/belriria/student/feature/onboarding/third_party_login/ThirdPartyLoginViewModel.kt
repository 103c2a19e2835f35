/*
 * Holds the sign-in state behind the provider screen: a loading flag, the navigator that turns a
 * chosen provider into a start command for the screen, and an optional deep link. Each loginWith
 * method raises the loading flag and hands off to the authenticator, the Neptun page or a request.
 * onLoginResult sends the Neptun request code to the page and every other result to the
 * authenticator, for both Facebook and Google. Each resulting login flow clears the flag on a
 * user, clears it silently on cancellation and reports any other error. Logged-in status comes
 * from the user repository, not from these flows.
 */
package com.belriria.student.feature.onboarding.third_party_login

import action.ActionChannel
import action.ActionChannelFactory
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.viewModelScope
import auth.ActivityLauncher
import auth.Authenticator
import auth.ThirdPartyLoginContract
import app.support.UiActionHandler
import base.BaseViewModel
import base.CommonAction
import com.belriria.student.feature.deeplink.model.DeeplinkAction
import com.belriria.student.model.user.AuthenticationProvider
import com.belriria.student.model.user.User
import com.belriria.student.network.error.FacebookCancellationError
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import core.ResultCallback
import crashlytics.CrashlyticsLogger
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import neptun.NeptunLoginPage
import thirdpartylogin.ThirdPartyLoginResult
import user.UserRepository

/**
 * The sign-in screen: a provider picked is sent back to the screen through the navigator, which
 * starts that provider's login with its activity; the Google, Facebook and Neptun results come back
 * through [onLoginResult], Neptun's account to the screen, whose Neptun login signs in with it. Signed in once a user is stored.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ThirdPartyLoginViewModel(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    internal val authenticator: Authenticator,
    private val neptunLoginPage: NeptunLoginPage,
    private val trialAvailable: Boolean,
    private val googleLoginEnabled: Boolean,
) : BaseViewModel(crashlytics, userRepository), ThirdPartyLoginContract {

    /**
     * Providers go out through this channel for the screen to act on, since starting a login needs
     * the activity, which the view model does not hold.
     */
    private val navigator = ActionChannelFactory.create<AuthenticationProvider>(this)
    /**
     * The flag starts false; each loginWith call raises it, and a login's user, a cancellation or
     * an error lowers it.
     */
    private val loading = MutableStateFlow(false)

    /** The deep link that led to the sign-in, if any. */
    private var deeplinkAction: DeeplinkAction.Type? = null

    override fun onProviderSelected(provider: AuthenticationProvider) {
        navigator.send(provider)
    }

    override fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    /**
     * This receives every activity result, whichever provider started it. A Neptun request code
     * returns early, so neither Facebook nor Google sees that result. Every other result is
     * offered to the Facebook check and then to Google's sign-in reader, and a null token there is
     * dropped by filterNotNull.
     */
    override fun onLoginResult(activityLauncher: ActivityLauncher, resultCallback: ResultCallback, requestCode: Int, resultCode: Int, intent: Intent?) {
        val activity = activityLauncher.requireActivity()
        if (requestCode == NeptunLoginPage.REQUEST_CODE) {
            // A page result with a token and an institute goes to the fragment's onNeptunLogin;
            // anything else, including a result with no data, counts as cancelled and clears
            // loading.
            neptunLoginPage.onActivityResult(activity, intent)?.let { (token, instituteId) -> resultCallback.onNeptunLogin(token, instituteId) }
                ?: onLoginCancelled()
            return
        }
        // The Facebook login's outcome, when this result brought a new one.
        val facebookResult = authenticator.getFacebookResult().value
        // The Facebook value is read before and after the authenticator processes the result. Only
        // a changed value is logged in with, so an unrelated result does not replay the last
        // Facebook outcome, and a new outcome equal to the previous one is skipped.
        authenticator.onActivityResult(requestCode, resultCode, intent)
        authenticator.getFacebookResult().value.takeIf { it != facebookResult }?.let { result ->
            login(authenticator.onFacebookLoginResult(false, activity, false, false, false, result, deeplinkAction != null, null))
        }
        // With no data the Google sign-in reads no account: a cancelled sign-in.
        login(authenticator.onGoogleSignInIntentResult(activity, intent ?: Intent(), requestCode)
            .filterNotNull()
            .flatMapConcat { token ->
                authenticator.onGoogleLoginResult(false, activity, token, false, false, false, deeplinkAction != null, null)
            })
    }

    /**
     * Unpacks a ThirdPartyLoginResult into the overload above, so both entry points share one
     * routing.
     */
    fun onLoginResult(result: ThirdPartyLoginResult) =
        onLoginResult(result.launcher, result.callback, result.requestCode, result.resultCode, result.data)

    override fun loginWithNeptunActivity(activity: Activity) {
        onLoginStarted()
        neptunLoginPage.open(activity)
    }

    override fun loginWithFacebookActivity(activity: Activity) {
        onLoginStarted()
        authenticator.loginWithFacebook(activity)
    }

    override fun loginWithGoogleActivity(activity: Activity) {
        onLoginStarted()
        // Only the Google start is launched in viewModelScope; the other starts are plain calls.
        viewModelScope.launch { authenticator.loginWithGoogle(activity) }
    }

    override fun loginWithTrial(activity: Activity) {
        onLoginStarted()
        // Trial signs in through a request, not an activity, so nothing for it comes back through
        // onLoginResult.
        launchRequest(UiActionHandler(this, 11))
    }

    /**
     * Each login flow is collected in viewModelScope, and every emitted user lowers the loading
     * flag.
     */
    private fun login(flow: Flow<User>) {
        viewModelScope.launch {
            // The catch ends the flow without rethrowing. A Facebook cancellation or a Google
            // SIGN_IN_CANCELLED status only lowers loading, while any other error goes to
            // showError.
            flow.catch { error ->
                val cancelled = error is FacebookCancellationError ||
                    (error as? ApiException)?.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                if (cancelled) onLoginCancelled() else showError(error)
            }.collect { setLoading(false) }
        }
    }

    override fun getNavigator(): ActionChannel<AuthenticationProvider> = navigator

    override fun onLoginCancelled() = setLoading(false)

    /**
     * Logged in means a user is stored; distinctUntilChanged emits only when that state flips,
     * which is what the screen's navigation relies on.
     */
    override fun isLoggedIn(): Flow<Boolean> = userRepository.observeUser().map { it != null }.distinctUntilChanged()

    override fun isLoading(): Flow<Boolean> = loading.asStateFlow()

    /**
     * Only whether a deep link is set is used, passed as a flag to the Facebook and Google logins.
     */
    override fun openDeeplinkAction(deeplinkAction: DeeplinkAction.Type?) {
        this.deeplinkAction = deeplinkAction
    }

    /**
     * Loading is lowered before the error is sent, so the buttons are usable again when the error
     * shows.
     */
    override fun showError(throwable: Throwable?) {
        setLoading(false)
        errors.send(CommonAction.ErrorEvent(throwable))
    }

    /**
     * This is a one-value flow of the constructor flag, so the trial button's visibility is set
     * once from it.
     */
    override fun isTrialAvailable(): Flow<Boolean> = flowOf(trialAvailable)

    override fun isGoogleLoginEnabled(): Boolean = googleLoginEnabled

    override fun onLoginStarted() = setLoading(true)
}
