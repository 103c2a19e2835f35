package com.belriria.student.architecture

import androidx.emoji2.bundled.BundledEmojiCompatConfig
import branch.BranchLinkService
import androidx.emoji2.text.EmojiCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.WorkManager
import com.appsflyer.AppsFlyerLib
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import io.branch.referral.Branch
import javax.inject.Inject
import logging.AppTimeLogger
import notification.NotificationPresenter
import uimode.UiModeSwitcher
import worker.AppWorkerFactory

/**
 * Contains initialisation of global things such as AppsFlyer
 */
open class BelririaApplication: DaggerApplication() {
    companion object {
        const val MIN_TIME_BETWEEN_SESSIONS = 0
    }

    @Inject
    lateinit var workerFactory: AppWorkerFactory

    @Inject
    lateinit var appTimeLogger: AppTimeLogger

    @Inject
    lateinit var notificationPresenter: NotificationPresenter

    @Inject
    lateinit var uiModeSwitcher: UiModeSwitcher

    @Inject
    lateinit var appsFlyer: AppsFlyerLib

    /**
     * The component is built once, on first access.
     */
    private val appComponent by lazy {
        DaggerAppComponent.builder()
            .create(this)
    }

    final override fun applicationInjector(): AndroidInjector<out DaggerApplication> = appComponent

    final override fun onCreate() {
        // super.onCreate() injects the lateinit fields; reading one before it throws.
        super.onCreate()
        uiModeSwitcher.applyUiMode()

        // Both observers go on the same lifecycle, in this order.
        ProcessLifecycleOwner.get().lifecycle.run {
            addObserver(appTimeLogger)
            addObserver(notificationPresenter)
        }

        Branch.enableLogging()
        Branch.getAutoInstance(this)
        Branch.getInstance().setBranchRemoteInterface(BranchLinkService())

        // With MIN_TIME_BETWEEN_SESSIONS at 0, no minimum gap between sessions is kept.
        appsFlyer.setMinTimeBetweenSessions(MIN_TIME_BETWEEN_SESSIONS)
        appsFlyer.setDebugLog(false)
        appsFlyer.init("YOUR_APPSFLYER_DEV_KEY", null, this)

        val config: EmojiCompat.Config = BundledEmojiCompatConfig(this)
        // The flag is set on the config before it is passed to EmojiCompat.init.
        config.setReplaceAll(true)
        EmojiCompat.init(config)

        val builder = Configuration.Builder()
        // The worker factory is set on the builder before the configuration is built, so WorkManager.initialize
        // receives it.
        builder.setWorkerFactory(workerFactory)

        WorkManager.initialize(this, builder.build())
    }
}
