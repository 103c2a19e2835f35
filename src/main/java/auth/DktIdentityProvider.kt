package auth

import android.content.Context
import javax.inject.Inject

/** The DKT identity's session, which this device keeps in its own preferences. */
class DktIdentityProvider @Inject constructor(context: Context) {
    private val preferences = context.getSharedPreferences("dkt_identity", Context.MODE_PRIVATE)

    /** Forgets the session. */
    fun clear() = preferences.edit().clear().apply()
}
