package review

import action.ActionHandler
import base.ScreenViewModel
import com.belriria.student.feature.analytics.leave_review.LeaveReviewAction
import com.belriria.student.feature.analytics.leave_review.ReviewType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The leave-a-review sheet: a like or dislike and a comment about the app or a mini-grammar
 * exercise, sent as an analytics event.
 */
interface ReviewViewModel : ScreenViewModel, ActionHandler<LeaveReviewAction> {
    val type: StateFlow<ReviewType>

    /** The comment as typed. */
    val description: MutableStateFlow<String?>

    /** True for a like, false for a dislike, null while none is chosen. */
    val isLiked: StateFlow<Boolean?>

    val isSendEnabled: StateFlow<Boolean>

    fun onLikeClicked()

    fun onDislikeClicked()

    fun setType(type: ReviewType)

    fun onSendButtonClicked()
}
