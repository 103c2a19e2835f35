package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Fades the level header's ring and level text in and out, each call returning once its fade ends. */
class OverlayAnimationRunner {
    suspend fun fadeOutRing(view: View) = fade(view, 0f)

    suspend fun fadeInRing(view: View) = fade(view, 1f)

    suspend fun fadeOutLevelText(view: View) = fade(view, 0f)

    suspend fun fadeInLevelText(view: View) = fade(view, 1f)

    private suspend fun fade(view: View, alpha: Float) = suspendCancellableCoroutine { continuation ->
        val animator = view.animate().alpha(alpha).setDuration(FADE_MILLIS).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (continuation.isActive) continuation.resume(Unit)
            }
        })
        continuation.invokeOnCancellation { animator.cancel() }
        animator.start()
    }

    private companion object {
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
