/*
 * Declares what a third-party login screen model offers: picking a provider, starting each
 * provider's login from an activity, handling returned activity results, and exposing logged-in,
 * loading and trial-availability state as flows for the screen to observe.
 */
package auth

import android.app.Activity
import android.content.Intent
import action.ActionChannel
import com.belriria.student.feature.deeplink.model.DeeplinkAction
import com.belriria.student.model.user.AuthenticationProvider
import base.ScreenViewModel
import core.ResultCallback
import kotlinx.coroutines.flow.Flow

/**
 * Implementations also serve as a ScreenViewModel, so they must meet that contract as well.
 */
interface ThirdPartyLoginContract : ScreenViewModel {

    fun onProviderSelected(provider: AuthenticationProvider)

    fun setLoading(isLoading: Boolean)

    /**
     * Takes the raw requestCode, resultCode and intent of a returned activity, plus a launcher and
     * callback for any next step.
     */
    fun onLoginResult(activityLauncher: ActivityLauncher, resultCallback: ResultCallback, requestCode: Int, resultCode: Int, intent: Intent?)

    fun loginWithNeptunActivity(activity: Activity)

    fun loginWithFacebookActivity(activity: Activity)

    fun loginWithGoogleActivity(activity: Activity)

    fun loginWithTrial(activity: Activity)

    fun getNavigator(): ActionChannel<*>

    fun onLoginCancelled()

    fun isLoggedIn(): Flow<Boolean>

    fun isLoading(): Flow<Boolean>

    fun openDeeplinkAction(deeplinkAction: DeeplinkAction.Type?)

    fun showError(throwable: Throwable?)

    fun isTrialAvailable(): Flow<Boolean>

    fun isGoogleLoginEnabled(): Boolean

    fun onLoginStarted()
}
