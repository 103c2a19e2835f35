/*
 * Loads a drawable resource through AppCompatResources, so vector drawables also inflate on older
 * platforms; the result may be null.
 */
package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

object Drawables {
    fun get(context: Context, @DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(context, id)
}
