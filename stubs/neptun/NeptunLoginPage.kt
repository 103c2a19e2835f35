// Stand-in for Neptun's login page (the universities' sign-in that the app opens in a browser,
// which can't be reached from this machine): the learner picks one of the device's Neptun accounts
// in Android's account chooser; the account's name serves as the Neptun token and its institute
// (the account's data under "institute") as the institute, which the backend stand-in takes as
// the Neptun identity. A chooser closed with no account is a cancelled sign-in.
package neptun

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import javax.inject.Inject

class NeptunLoginPage @Inject constructor() {
    fun open(activity: Activity) = activity.startActivityForResult(
        AccountManager.newChooseAccountIntent(null, null, arrayOf(ACCOUNT_TYPE), null, null, null, null), REQUEST_CODE,
    )

    /** The token and the institute of the account picked; null for a cancelled pick. */
    fun onActivityResult(context: Context, data: Intent?): Pair<String, String>? {
        val name = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) ?: return null
        return name to AccountManager.get(context).getUserData(Account(name, ACCOUNT_TYPE), INSTITUTE).orEmpty()
    }

    companion object {
        const val REQUEST_CODE = 0x4e50
        const val ACCOUNT_TYPE = "neptun"
        const val INSTITUTE = "institute"
    }
}
