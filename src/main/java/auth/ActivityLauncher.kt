package auth

import android.app.Activity

/** What opens a sign-in's activity for the login screen. */
interface ActivityLauncher {
    /** The activity that opened the sign-in and receives its result. */
    fun requireActivity(): Activity
}
