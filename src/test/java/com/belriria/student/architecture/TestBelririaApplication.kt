package com.belriria.student.architecture

import android.provider.Settings
import androidx.work.impl.WorkManagerImpl
import java.lang.reflect.Method
import org.robolectric.TestLifecycleApplication

/**
 * Robolectric starts this in place of BelririaApplication: the same application, which also
 * forgets WorkManager after each test, since every test creates the application anew in one
 * process and WorkManager may be initialised only once a process. It gives the device the
 * Android id that a phone has and Robolectric's lacks.
 */
class TestBelririaApplication : BelririaApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60")
    }

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        WorkManagerImpl.setDelegate(null)
    }
}
