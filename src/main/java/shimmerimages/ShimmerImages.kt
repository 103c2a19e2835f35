/*
 * Shows a shimmer while Glide loads an image into an ImageView and hides it through a request
 * listener once the load ends. Both loaders start the shimmer before building the request, then
 * attach a fresh StopShimmer for that shimmer. The cross-fade variant adds only the transition.
 */
package shimmerimages

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.TransitionFactory
import com.facebook.shimmer.ShimmerFrameLayout

/** Loads [url] into [image] with [options], the shimmer running until the image (or its failure) is in. */
fun ShimmerFrameLayout.loadImage(requestManager: RequestManager, image: ImageView, url: String?, @DrawableRes placeholder: Int, options: RequestOptions) {
    // Started before the request, because a memory-cache hit can reach the listener within into(),
    // and the hide must come after the start.
    startShimmer()
    // The listener is set before into(), since into() starts the request; the placeholder shows
    // until the image arrives.
    requestManager.load(url).apply(options).placeholder(placeholder).listener(StopShimmer(this)).into(image)
}

/** As [loadImage], the image cross-fading in through [crossFade]. */
fun ShimmerFrameLayout.loadImageWithCrossFade(
    requestManager: RequestManager,
    image: ImageView,
    url: String,
    @DrawableRes placeholder: Int,
    options: RequestOptions,
    crossFade: TransitionFactory<Drawable>,
) {
    startShimmer()
    // The cross-fade runs from the placeholder to the loaded drawable.
    requestManager.load(url).apply(options).placeholder(placeholder).transition(DrawableTransitionOptions.with(crossFade))
        .listener(StopShimmer(this)).into(image)
}

/**
 * Ends the shimmer of one request whichever way it finishes.
 */
private class StopShimmer(private val shimmer: ShimmerFrameLayout) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        // Hides the shimmer on failure too, so a broken image never keeps shimmering.
        shimmer.hideShimmer()
        // False lets Glide go on and show the error or placeholder on the target itself.
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        shimmer.hideShimmer()
        // False leaves setting the drawable and running the transition to Glide.
        return false
    }
}
