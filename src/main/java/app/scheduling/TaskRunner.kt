package app.scheduling

import A2.y_2
import G0.F_2
import H5.`i_2$a`
import I3.g_2
import N0.h_2
import O0.n_2
import android.content.Intent
import android.media.metrics.NetworkEvent
import android.os.Bundle
import android.view.View
import androidx.credentials.playservices.controllers.GetSignInIntent.CredentialProviderGetSignInIntentController
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.exoplayer.source.k_2
import androidx.media3.exoplayer.video.f_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.v_2
import com.google.firebase.messaging.l_2
import java.io.IOException
import java.util.concurrent.Callable

/**
 * One Runnable for many deferred calls; receiver and argument must have the types the chosen
 * branch casts to, or run throws ClassCastException.
 */
class TaskRunner : Runnable {
    // Selects which task this instance runs.
    @JvmField
    val kind: Int

    @JvmField
    val receiver: Any?

    @JvmField
    val argument: Any?

    constructor(kind: Int, receiver: Any?, argument: Any?) {
        this.kind = kind
        this.receiver = receiver
        this.argument = argument
    }

    override fun run() {
        // Kinds outside 0 to 12 all take the last branch, casting receiver to LinearLayoutManager.
        when (kind) {
            // Kind 0 is created by TimeoutScheduler.schedule, with the scheduler as receiver and
            // the token as argument.
            0 -> TimeoutScheduler.stopOnTimeout(receiver as TimeoutScheduler, argument as y_2)
            1 -> androidx.constraintlayout.motion.widget.c_2.a(
                receiver as androidx.constraintlayout.motion.widget.c_2?,
                argument as Array<View>?,
            )
            2 -> H5.a_2.a(receiver as H5.a_2?, argument as Runnable?)
            3 -> {
                val callable = receiver as Callable<*>
                val future = (argument as `i_2$a`).`this$0`
                try {
                    // The future is completed with the call's result, or failed with any Exception
                    // the call throws.
                    future.n(callable.call())
                } catch (e: Exception) {
                    future.o(e)
                }
            }
            4 -> {
                val eventId = receiver as Int?
                val events = argument as List<*>
                // g_2.e runs only when g_2.b() does not already contain the event id.
                if (!g_2.b().contains(eventId)) {
                    g_2.e(eventId, events)
                }
            }
            5 -> n_2.j(receiver as n_2?, argument as NetworkEvent?)
            6 -> androidx.media3.exoplayer.audio.b_2.a_2.d(
                receiver as androidx.media3.exoplayer.audio.b_2.a_2?,
                argument as h_2?,
            )
            7 -> {
                val source = receiver as AdsMediaSource.b_2
                val period = argument as k_2.b_2
                source.`this$0`
                period.b
                throw NullPointerException()
            }
            8 -> (receiver as CredentialProviderGetSignInIntentController).l().onResult(argument as Y.y_2?)
            9 -> {
                val listener = receiver as androidx.media3.exoplayer.video.a_2.a_3
                androidx.media3.exoplayer.video.a_2.D(listener.`this$0`).a(argument as F_2?)
            }
            10 -> f_2.a_2.f(receiver as f_2.a_2?, argument as F_2?)
            11 -> com.facebook.login.n_2.a(receiver as com.facebook.login.n_2?, argument as Bundle?)
            12 -> (receiver as l_2).a(argument as Intent?)
            else -> (receiver as LinearLayoutManager).Z0(argument as v_2?)
        }
    }

    constructor(source: AdsMediaSource.b_2?, period: k_2.b_2?, error: IOException?) {
        // This form always uses kind 7; the error argument is not stored.
        kind = 7
        receiver = source
        argument = period
    }
}
