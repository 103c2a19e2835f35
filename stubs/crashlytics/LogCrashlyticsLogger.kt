// Stand-in for the crash-reporting service (Firebase Crashlytics), which can't be reached from
// this machine: it writes what the app reports to the Android log.
package crashlytics

import android.util.Log
import javax.inject.Inject

class LogCrashlyticsLogger @Inject constructor() : CrashlyticsLogger {
    override fun logException(throwable: Throwable) {
        Log.w(TAG, "Non-fatal exception", throwable)
    }

    override fun log(message: String) {
        Log.i(TAG, message)
    }

    private companion object {
        const val TAG = "Crashlytics"
    }
}
