/*
 * Wraps the same StateFlow-driven visibility and animation logic in a class, so the caller chooses
 * the coroutine that runs it.
 */
package app.ui.util

import android.view.View
import animation.OverlayAnimationRunner
import flows.applyDebounce
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNot
import visibility.TimerVisibility

class OverlayVisibilityObserver(
    private val stateFlow: StateFlow<TimerVisibility>,
    private val view: View,
    private val animationRunner: OverlayAnimationRunner,
) {

    // Shows or hides the view for every initialized state and runs the matching animation.
    suspend operator fun invoke() {
        // A StateFlow never completes, so this call suspends until the calling coroutine is
        // cancelled.
        stateFlow
            .filterNot { it == TimerVisibility.UNINITIALIZED }
            .applyDebounce {
                view.visibility = if (it == TimerVisibility.SHOW) View.VISIBLE else View.GONE
            }
            .collectLatest {
                if (it == TimerVisibility.SHOW) {
                    animationRunner.animateShow(view)
                } else {
                    animationRunner.animateHide(view)
                }
            }
    }
}
