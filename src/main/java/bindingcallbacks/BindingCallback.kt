package bindingcallbacks

import android.view.View
import bindings.FeedbackMessageBinding

/** Kind 3: the feedback bubble has closed, so the feedback's indicator shows again. */
class BindingCallback(val binding: FeedbackMessageBinding, val kind: Int) : () -> Unit {
    override fun invoke() {
        binding.messageFeedbackIndicator.visibility = View.VISIBLE
    }
}
