package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Hears an animation: [onStart] runs as it starts. */
class AnimationListener(private val onStart: () -> Any?) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        onStart()
    }
}
