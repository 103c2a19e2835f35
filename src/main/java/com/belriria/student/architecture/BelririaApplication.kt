package com.belriria.student.architecture

import A2.U_2
import Jb.a_2
import androidx.emoji2.text.c_2
import androidx.lifecycle.K_2
import com.appsflyer.AppsFlyerLib
import io.branch.referral.h_2
import javax.inject.Inject
import logging.AppTimeLogger
import notification.NotificationPresenter
import uimode.UiModeSwitcher
import worker.AppWorkerFactory

/**
 * Contains initialisation of global things such as AppsFlyer
 */
open class BelririaApplication: a_2() {
    companion object {
        const val INITIAL_VALUE = 0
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

    final override fun b(): dagger.android.a_2<out a_2> = appComponent

    final override fun onCreate() {
        // The lateinit fields below must be set by this point, or reading them throws.
        super.onCreate()
        uiModeSwitcher.applyUiMode()

        // Both observers go on the same lifecycle, in this order.
        K_2.c().lifecycle.run {
            a(appTimeLogger)
            a(notificationPresenter)
        }

        h_2.l()
        h_2.p(this)

        // With INITIAL_VALUE at 0, no minimum gap between sessions is kept.
        appsFlyer.setMinTimeBetweenSessions(INITIAL_VALUE)
        appsFlyer.setDebugLog(false)
        appsFlyer.init("YOUR_APPSFLYER_DEV_KEY", null, this)

        val config: c_2.b_2 = q0.a_2(q0.a_2.a_3(this))
        // The flag is set on the config before it is passed to c_2.f.
        config.b = true
        c_2.f(config)

        val builder = androidx.work.a_2.a_3()
        // The worker factory is set on the builder before the configuration is built, so U_2.m
        // receives it.
        builder.t(workerFactory)
        val configuration = androidx.work.a_2(builder)

        U_2.m(this, configuration)
    }
}
