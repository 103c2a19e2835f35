/*
 * Gives Glide loads a cross-fade transition with a fixed duration and crossfading turned on.
 */
package crossfade

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory

/** Cross-fades a loaded image over its placeholder in the system's short animation time. */
class CrossFadeFactory(context: Context) : TransitionFactory<Drawable> {
    /**
     * The duration is the platform's short animation time in milliseconds; with crossfading on,
     * the placeholder fades out as the image fades in, so it does not stay visible under a
     * transparent image.
     */
    private val factory = DrawableCrossFadeFactory.Builder(context.resources.getInteger(android.R.integer.config_shortAnimTime))
        .setCrossFadeEnabled(true)
        .build()

    /**
     * The Glide factory decides per load whether to animate, from the data source and whether this
     * is the first resource.
     */
    override fun build(dataSource: DataSource, isFirstResource: Boolean): Transition<Drawable> = factory.build(dataSource, isFirstResource)
}
