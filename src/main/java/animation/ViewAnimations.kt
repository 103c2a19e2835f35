package animation

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

/**
 * The animators the app's show and hide animations are made of, each running one property of a
 * view between two values.
 */
object ViewAnimations {
    fun alphaAnimator(view: View, from: Float, to: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to)

    fun scaleXAnimator(view: View, from: Float, to: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(view, View.SCALE_X, from, to)

    fun scaleYAnimator(view: View, from: Float, to: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to)

    /** Scales the view in both directions at once. */
    fun createScaleAnimator(view: View, from: Float, to: Float): ObjectAnimator =
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to),
        )

    /** Moves the view vertically, [from] and [to] being fractions of its height. */
    fun createTranslationAnimator(view: View, from: Float, to: Float): ObjectAnimator =
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from * view.height, to * view.height)
}
