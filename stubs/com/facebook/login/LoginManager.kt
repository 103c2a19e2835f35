// Stand-in for Facebook Login (com.facebook.android:facebook-login, served by Maven Central, but
// its login needs the Facebook app or Facebook's servers, which can't be reached from this
// machine): the user picks one of the device's Facebook accounts in Android's account chooser, and
// the account's name serves as the access token, which the backend stand-in takes as the Facebook
// identity. A chooser closed with no account is a cancelled login.
package com.facebook.login

import android.accounts.AccountManager
import android.app.Activity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.CallbackManagerImpl
import com.facebook.FacebookCallback
import com.facebook.FacebookException

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        (callbackManager as CallbackManagerImpl).registerCallback(REQUEST_CODE) { resultCode, data ->
            val accountName = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
            when {
                resultCode == Activity.RESULT_CANCELED -> callback.onCancel()
                accountName != null -> callback.onSuccess(LoginResult(AccessToken(accountName)))
                else -> callback.onError(FacebookException("The login answered with no account."))
            }
        }
    }

    /** Opens the login for a result; the permissions are granted with the account. */
    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val intent = AccountManager.newChooseAccountIntent(null, null, arrayOf(ACCOUNT_TYPE), null, null, null, null)
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    companion object {
        /** The Facebook SDK's request code for its login. */
        const val REQUEST_CODE = 0xface
        const val ACCOUNT_TYPE = "com.facebook.auth.login"
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
