package app.adapters

import G0.F_2
import N0.f0_2
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.z_2
import com.appsflyer.internal.AFa1tSDK
import com.appsflyer.internal.AFd1vSDK
import com.belriria.student.feature.billing.sales.SalesFragment
import com.belriria.student.feature.dashboard.learning.lesson_item_container.LessonItemContainerFragment
import com.belriria.student.feature.dashboard.practice.PracticeFragment
import com.belriria.student.feature.onboarding.onboarding_sales.OnboardingSalesFragment

/**
 * One class serves several callback interfaces; kind and target decide which object each call
 * reaches.
 */
class ListenerAdapter : J0.g_2, Toolbar.h_2, z_2, J0.l_2.a_2, AFd1vSDK.AFa1ySDK {
    // Selects which callback this instance stands for.
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(factory: O0.b_2.a_2?, format: F_2?) {
        // This form always uses kind 5, with format as the target.
        kind = 5
        target = format
    }

    override fun h(bundle: Bundle, requestKey: String) {
        // Kind 2 goes to LessonItemContainerFragment; any other kind is treated as
        // PracticeFragment, so a mismatched target fails the cast.
        when (kind) {
            2 -> {
                val fragment = target as LessonItemContainerFragment
                bundle.getBoolean("LESSON_CONTENT_FINISHED")
                fragment.viewModel.onLessonContentFinished()
            }
            else -> {
                val fragment = target as PracticeFragment
                fragment.viewModel.onCanShowOverlayResult(bundle.getBoolean("CAN_SHOW_OVERLAY_BUNDLE_KEY"))
            }
        }
    }

    override fun f(item: androidx.appcompat.view.menu.h_2?): Boolean {
        when (kind) {
            // Kind 1 targets SalesFragment, any other kind OnboardingSalesFragment; the click is
            // always reported as handled.
            1 -> (target as SalesFragment).viewModel.onMenuItemClicked()
            else -> (target as OnboardingSalesFragment).viewModel.onMenuItemClicked()
        }
        return true
    }

    override fun onConfigurationChanged(z: Boolean) {
        AFa1tSDK.a(target as AFa1tSDK?, z)
    }

    constructor(target: Any?, kind: Int) {
        // Callers must pair each kind with a target of the matching type, because the casts below
        // assume it.
        this.kind = kind
        this.target = target
    }

    override fun accept(o: Any?) {
        EventRelay.deliver(target as EventRelay?, o as RelayEvent?)
    }

    override fun invoke(o: Any?) {
        // Kind 4 expects an f0_2 target; every other kind, including 5, expects F_2.
        when (kind) {
            4 -> {
                val player = target as f0_2
                (o as G0.u_2.b_2).E(player.i.d)
            }
            else -> {
                val format = target as F_2
                (o as O0.b_2).a(format)
                format.a
            }
        }
    }
}
