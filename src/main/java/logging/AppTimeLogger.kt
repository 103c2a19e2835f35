package logging

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Logs how long the app stays in the foreground each time it goes to the background.
 */
@Singleton
class AppTimeLogger @Inject constructor() : DefaultLifecycleObserver {
    private var foregroundSince = 0L

    override fun onStart(owner: LifecycleOwner) {
        foregroundSince = SystemClock.elapsedRealtime()
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.i("AppTimeLogger", "App in the foreground for ${SystemClock.elapsedRealtime() - foregroundSince} ms")
    }
}
