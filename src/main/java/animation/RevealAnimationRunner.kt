package animation

import android.animation.Animator
import android.view.View
import javax.inject.Inject

/** Reveals a view by fading it in; [run]'s listener hears the animation. */
class RevealAnimationRunner @Inject constructor() {
    fun run(view: View, listener: Animator.AnimatorListener) {
        ViewAnimations.alphaAnimator(view, 0f, 1f).apply {
            duration = DURATION_MILLIS
            addListener(listener)
            start()
        }
    }

    private companion object {
        const val DURATION_MILLIS = 300L
    }
}
