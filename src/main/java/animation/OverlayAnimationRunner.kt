package animation

import android.view.View
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Fades an overlay in or out; the call returns when the fade ends, and cancelling it stops the fade. */
class OverlayAnimationRunner @Inject constructor() {
    suspend fun animateShow(view: View) = fade(view, 0f, 1f)

    suspend fun animateHide(view: View) = fade(view, 1f, 0f)

    private suspend fun fade(view: View, from: Float, to: Float) = suspendCancellableCoroutine { continuation ->
        view.alpha = from
        val animator = view.animate().alpha(to).setDuration(DURATION_MILLIS).withEndAction { continuation.resume(Unit) }
        continuation.invokeOnCancellation { animator.cancel() }
    }

    private companion object {
        const val DURATION_MILLIS = 250L
    }
}
