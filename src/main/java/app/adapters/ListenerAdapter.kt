/*
 * Routes toolbar menu clicks and fragment results to the view model of the fragment held in
 * target, with kind choosing which fragment type target is cast to. A kind that does not match the
 * type of target makes the callback throw a ClassCastException.
 */
package app.adapters

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentResultListener
import com.belriria.student.feature.billing.sales.SalesFragment
import com.belriria.student.feature.dashboard.learning.lesson_item_container.LessonItemContainerFragment
import com.belriria.student.feature.dashboard.practice.PracticeFragment
import com.belriria.student.feature.onboarding.onboarding_sales.OnboardingSalesFragment

class ListenerAdapter : Toolbar.OnMenuItemClickListener, FragmentResultListener {
    // Selects which callback this instance stands for.
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // Kind 2 reports a finished lesson and ignores the bundle; every other kind reads the
        // overlay flag, which getBoolean returns as false when the key is absent.
        when (kind) {
            2 -> {
                val fragment = target as LessonItemContainerFragment
                fragment.viewModel.onLessonContentFinished()
            }
            else -> {
                val fragment = target as PracticeFragment
                fragment.viewModel.onCanShowOverlayResult(bundle.getBoolean("CAN_SHOW_OVERLAY_BUNDLE_KEY"))
            }
        }
    }

    override fun onMenuItemClick(item: android.view.MenuItem?): Boolean {
        when (kind) {
            1 -> (target as SalesFragment).viewModel.onMenuItemClicked()
            else -> (target as OnboardingSalesFragment).viewModel.onMenuItemClicked()
        }
        // Returning true reports the click as handled.
        return true
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }
}
