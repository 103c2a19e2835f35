/*
 * Tint colours as Android colour ints; GREY holds Color.GRAY.
 */
package app.button

import android.graphics.Color

enum class TintColor(val color: Int) {
    GREY(Color.GRAY),
}
