package com.belriria.student.architecture

import androidx.work.impl.WorkManagerImpl
import java.lang.reflect.Method
import org.robolectric.TestLifecycleApplication

/**
 * Robolectric starts this in place of BelririaApplication: the same application, which also
 * forgets WorkManager after each test, since every test creates the application anew in one
 * process and WorkManager may be initialised only once a process.
 */
class TestBelririaApplication : BelririaApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        WorkManagerImpl.setDelegate(null)
    }
}
