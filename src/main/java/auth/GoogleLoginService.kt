package auth

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.flow.Flow

/** Google sign-in: it runs in an activity of its own, whose result comes back to the caller's activity. */
interface GoogleLoginService {
    /** The intent that opens the sign-in. */
    fun signInIntent(activity: Activity): Flow<Intent?>

    /** Opens the sign-in for a result. */
    suspend fun signIn(activity: Activity)

    /**
     * The token of the account signed in, read from the sign-in's result; null for another
     * request's result. A cancelled or failed sign-in throws its ApiException.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, intent: Intent?): String?
}
