package thirdpartylogin

import android.content.Intent
import auth.ActivityLauncher
import core.ResultCallback

/** A sign-in activity's result, for the sign-in screen ([launcher]) that opened it. */
data class ThirdPartyLoginResult(
    val launcher: ActivityLauncher,
    val callback: ResultCallback,
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?,
)
