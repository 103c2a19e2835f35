package imagedescriptor

import android.view.View
import android.view.ViewTreeObserver
import app.binding.ImageWithShimmerBinding
import com.belriria.student.feature.dashboard.learning.exercise.image_descriptor.ImageDescriptorFragment
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import shimmerimages.loadImage

/** Loads each exercise's picture with [requestManager], the shimmer running until it is there. */
suspend fun ImageWithShimmerBinding.observeImage(fragment: ImageDescriptorFragment, requestManager: RequestManager) {
    fragment.exerciseViewModel.exercise.filterNotNull().map { it.image.url }.distinctUntilChanged().collect { url ->
        shimmerLayout.loadImage(requestManager, image, url, 0, RequestOptions())
    }
}

/**
 * Keeps the picture as tall as it is wide, but no taller than the room the content leaves beside
 * the recording's player and the expression, so that the whole content shows above the answers.
 */
private fun ImageDescriptorFragment.fitPicture() {
    view ?: return
    val content = binding.exerciseContent
    val picture = content.imageWithShimmer.image
    if (picture.width == 0) return
    val expressionHeight = if (content.expressionView.root.visibility == View.VISIBLE) content.expressionView.root.height else 0
    val height = minOf(picture.width, content.root.height - content.audioPlayer.root.height - expressionHeight).coerceAtLeast(0)
    if (picture.layoutParams.height != height) {
        picture.layoutParams.height = height
        picture.requestLayout()
    }
}

/** Fits the picture when the screen is laid out. */
class ImageDescriptorGlobalLayoutListener(private val fragment: ImageDescriptorFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() = fragment.fitPicture()
}

/** Fits the picture when the content is laid out again (a new picture, recording or expression). */
class ImageDescriptorLayoutListener(private val fragment: ImageDescriptorFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() = fragment.fitPicture()
}
