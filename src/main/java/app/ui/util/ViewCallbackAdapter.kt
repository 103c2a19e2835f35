/*
 * Relays window insets and toolbar menu clicks to a single target object, which has to be a View
 * for insets and a ProfileFragment for clicks.
 */
package app.ui.util

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.belriria.student.feature.dashboard.profile.ProfileFragment

/**
 * Shared implementation of several small callbacks that all act on [target].
 */
class ViewCallbackAdapter(
    private val target: Any?,
) : OnApplyWindowInsetsListener,
    Toolbar.OnMenuItemClickListener {

    /**
     * The target keeps its left and right padding, while the top and bottom padding come from the
     * inset types selected by the mask 519.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val source = target as View
        val bars = insets.getInsets(519)
        view.setPadding(source.paddingLeft, bars.top, source.paddingRight, bars.bottom)
        return insets
    }

    /**
     * Throws ClassCastException if the target is not a ProfileFragment; returning true marks the
     * click as handled.
     */
    override fun onMenuItemClick(item: android.view.MenuItem): Boolean {
        (target as ProfileFragment).viewModel.onMenuItemClicked()
        return true
    }
}
