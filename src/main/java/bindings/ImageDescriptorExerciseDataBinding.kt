package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.binding.AudioPlayerViewBinding
import app.binding.ImageWithShimmerBinding
import com.belriria.student.R
import imagedescriptor.ImageDescriptorViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import lesson.shared.LessonSharedViewModel

/** Shows [flow]'s values through [show] while [owner]'s lifecycle is started. */
private fun <T> LifecycleOwner.showWhileStarted(flow: Flow<T>, show: (T) -> Unit) {
    lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect(show) } }
}

/**
 * The picture exercise's screen (fragment_image_descriptor): its instructions, the picture with its
 * recording and expression ([exerciseContent]), and the answers offered ([answersRecyclerView]).
 * The views show [viewModel]'s state once [lifecycleOwner] and [viewModel] are set.
 */
class ImageDescriptorExerciseDataBinding private constructor(val root: View) {
    val titleView: TextView = root.requireViewById(R.id.imageDescriptorTitle)
    val exerciseContent = ImageDescriptorContentBinding(root.requireViewById(R.id.imageDescriptorContent))
    val answersRecyclerView: RecyclerView = root.requireViewById(R.id.imageDescriptorAnswers)

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            exerciseContent.lifecycleOwner = value
            bind()
        }

    var viewModel: ImageDescriptorViewModel<*>? = null
        set(value) {
            field = value
            bind()
        }

    /** The lesson's state, which the screen shows the exercise of. */
    var sharedViewModel: LessonSharedViewModel? = null

    private fun bind() {
        val owner = lifecycleOwner ?: return
        viewModel?.let { owner.showWhileStarted(it.getTitle()) { title -> titleView.text = title } }
    }

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
            ImageDescriptorExerciseDataBinding(inflater.inflate(R.layout.fragment_image_descriptor, container, attachToRoot))
    }
}

/** The picture with its shimmer while it loads, the recording's player and the expression the picture shows. */
class ImageDescriptorContentBinding(val root: View) {
    val audioPlayer: AudioPlayerViewBinding = DataBindingUtil.bind(root.requireViewById(R.id.imageDescriptorAudio))!!
    val imageWithShimmer: ImageWithShimmerBinding = DataBindingUtil.bind(root.requireViewById(R.id.imageDescriptorImage))!!
    val expressionView = ImageDescriptorExpressionBinding(root.requireViewById(R.id.imageDescriptorExpression))

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            audioPlayer.lifecycleOwner = value
            imageWithShimmer.lifecycleOwner = value
            expressionView.lifecycleOwner = value
        }
}

/**
 * The expression the picture shows, with its translation where the card shows details; it shows
 * once the answer is evaluated.
 */
class ImageDescriptorExpressionBinding(val root: TextView) {
    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            bind()
        }

    var viewModel: ImageDescriptorViewModel<*>? = null
        set(value) {
            field = value
            bind()
        }

    private fun bind() {
        val owner = lifecycleOwner ?: return
        val viewModel = viewModel ?: return
        owner.showWhileStarted(combine(viewModel.getFlashCardModel(), viewModel.evaluation) { card, evaluation -> card to evaluation?.data }) { (card, evaluated) ->
            root.visibility = if (card != null && evaluated != null) View.VISIBLE else View.GONE
            root.text = card?.expression?.let { if (card.isDetailsVisible) "${it.expression} - ${it.translatedExpression}" else it.expression }
        }
    }
}
