package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.belriria.student.R
import com.belriria.student.feature.dashboard.learning.exercise.memory.SquareLayout
import sollaro.MemoryCard

/**
 * Base of the memory_card binding, as the data-binding generator writes it: the square card, its
 * picture with its shimmer, the mask over it and its word. MemoryCardBinding is its implementation.
 */
abstract class BaseMemoryCardBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    cardLayout: SquareLayout?,
    image: ImageWithShimmerBinding?,
    mask: View?,
    word: TextView?,
) : ViewDataBinding(bindingComponent, root, 1) {
    @JvmField
    val cardLayout: SquareLayout = cardLayout!!

    @JvmField
    val image: ImageWithShimmerBinding = image!!

    @JvmField
    val mask: View = mask!!

    @JvmField
    val word: TextView = word!!

    @JvmField
    protected var card: MemoryCard? = null

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): BaseMemoryCardBinding =
            DataBindingUtil.inflate(inflater, R.layout.memory_card, root, attachToRoot)
    }
}
