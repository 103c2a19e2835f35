/*
 * Ties a view's visibility and show or hide animation to a TimerVisibility StateFlow, collecting
 * it in a coroutine started by launchInLifecycle.
 */
package app.ui.util

import android.view.View
import animation.OverlayAnimationRunner
import com.belriria.student.architecture.base.BaseFragment
import flows.applyDebounce
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNot
import scope.launchInLifecycle
import visibility.TimerVisibility

fun BaseFragment.subscribeToShowOverlayViews(
    stateFlow: StateFlow<TimerVisibility>,
    view: View,
    animationRunner: OverlayAnimationRunner,
) {
    launchInLifecycle {
        // UNINITIALIZED is dropped, so the view is left alone until a real state arrives.
        stateFlow
            .filterNot { it == TimerVisibility.UNINITIALIZED }
            .applyDebounce {
                // Visibility is set in the lambda passed to applyDebounce, before the animation
                // stage.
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
