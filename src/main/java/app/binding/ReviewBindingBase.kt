package app.binding

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.google.android.material.textfield.TextInputEditText
import review.ReviewViewModel

/**
 * Base of the fragment_leave_review binding, as the data-binding generator writes it: the frame of
 * the send button, the dislike and like buttons, the options row, the comment input and the title.
 * LeaveReviewBinding is its implementation.
 */
abstract class ReviewBindingBase(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val sendButtonFrame: ConstraintLayout,
    @JvmField val dislikeButton: ImageButton,
    @JvmField val layoutOptions: View,
    @JvmField val descriptionInput: TextInputEditText,
    @JvmField val likeButton: ImageButton,
    @JvmField val loadingButton: LoadingButtonBinding,
    @JvmField val titleView: TextView,
) : ViewDataBinding(bindingComponent, root, 5) {

    @JvmField
    protected var viewModel: ReviewViewModel? = null

    abstract fun setViewModel(viewModel: ReviewViewModel?)
}
