package worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Inject

/**
 * The app's WorkManager worker factory. The app has no worker that needs injected arguments, so
 * it returns null and WorkManager creates each worker through its (Context, WorkerParameters)
 * constructor.
 */
class AppWorkerFactory @Inject constructor() : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = null
}
