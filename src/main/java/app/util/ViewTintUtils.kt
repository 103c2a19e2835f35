/*
 * Recolours a Lottie animation to a single TintColor by adding a colour-filter callback that
 * applies to all of the view's layers.
 */
package app.util

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import app.button.TintColor
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

object ViewTintUtils {

    /** Paints every layer of the animation in the tint's colour. */
    @JvmStatic
    fun setTint(view: LottieAnimationView, tint: TintColor) {
        // The "**" key path matches layers at any depth, and SRC_ATOP keeps each layer's own alpha
        // while painting its colour with the tint's.
        view.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER,
            LottieValueCallback(PorterDuffColorFilter(tint.color, PorterDuff.Mode.SRC_ATOP)),
        )
    }
}
