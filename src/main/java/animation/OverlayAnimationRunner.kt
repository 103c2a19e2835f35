package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Fades views in and out: the overlay views (the learning timer) and the level header's ring and
 * level text. Each call returns when its animation has ended, and a cancelled call stops it.
 */
class OverlayAnimationRunner @Inject constructor() {
    suspend fun animateShow(view: View) {
        view.visibility = View.VISIBLE
        fade(view, 1f, DURATION_MILLIS)
    }

    suspend fun animateHide(view: View) {
        fade(view, 0f, DURATION_MILLIS)
        view.visibility = View.GONE
    }

    suspend fun fadeOutRing(view: View) = fade(view, 0f, FADE_MILLIS)

    suspend fun fadeInRing(view: View) = fade(view, 1f, FADE_MILLIS)

    suspend fun fadeOutLevelText(view: View) = fade(view, 0f, FADE_MILLIS)

    suspend fun fadeInLevelText(view: View) = fade(view, 1f, FADE_MILLIS)

    private suspend fun fade(view: View, alpha: Float, millis: Long) = suspendCancellableCoroutine { continuation ->
        val animator = view.animate().alpha(alpha).setDuration(millis).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (continuation.isActive) continuation.resume(Unit)
            }
        })
        continuation.invokeOnCancellation { animator.cancel() }
        animator.start()
    }

    companion object {
        const val DURATION_MILLIS = 200L
        const val FADE_MILLIS = 300L
    }
}

/** Returns once the Lottie animation playing has ended. */
suspend fun awaitAnimation(view: LottieAnimationView) = suspendCancellableCoroutine { continuation ->
    val listener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.removeAnimatorListener(this)
            if (continuation.isActive) continuation.resume(Unit)
        }
    }
    view.addAnimatorListener(listener)
    continuation.invokeOnCancellation { view.removeAnimatorListener(listener) }
}
