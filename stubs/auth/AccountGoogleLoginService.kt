// Stand-in for Google sign-in (play-services-auth, which Maven Central does not serve, and Google's
// servers, which can't be reached from this machine): the user picks one of the device's Google
// accounts in Android's account chooser, and the account's name serves as its token, which the
// backend stand-in takes as the Google identity. A chooser closed with no account is a cancelled
// sign-in, as Google sign-in answers it.
package auth

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class AccountGoogleLoginService @Inject constructor() : GoogleLoginService {
    override fun signInIntent(activity: Activity): Flow<Intent?> = flowOf(chooserIntent())

    override suspend fun signIn(activity: Activity) = activity.startActivityForResult(chooserIntent(), REQUEST_CODE)

    override fun onActivityResult(activity: Activity, requestCode: Int, intent: Intent?): String? {
        if (requestCode != REQUEST_CODE) return null
        return intent?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
            ?: throw ApiException(Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED))
    }

    private fun chooserIntent() =
        AccountManager.newChooseAccountIntent(null, null, arrayOf(ACCOUNT_TYPE), null, null, null, null)

    companion object {
        const val REQUEST_CODE = 9001
        const val ACCOUNT_TYPE = "com.google"
    }
}
