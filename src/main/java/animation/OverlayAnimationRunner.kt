package animation

import android.view.View
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Fades the overlay views (the learning timer) in and out; each call returns when its animation
 * has ended, and a cancelled call stops its animation.
 */
class OverlayAnimationRunner @Inject constructor() {
    suspend fun animateShow(view: View) {
        view.visibility = View.VISIBLE
        animateAlpha(view, 1f)
    }

    suspend fun animateHide(view: View) {
        animateAlpha(view, 0f)
        view.visibility = View.GONE
    }

    private suspend fun animateAlpha(view: View, alpha: Float) = suspendCancellableCoroutine { continuation ->
        val animator = view.animate().alpha(alpha).setDuration(DURATION_MILLIS).withEndAction { continuation.resume(Unit) }
        continuation.invokeOnCancellation { animator.cancel() }
    }

    companion object {
        const val DURATION_MILLIS = 200L
    }
}
