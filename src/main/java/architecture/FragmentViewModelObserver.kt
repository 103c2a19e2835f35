package architecture

import androidx.fragment.app.Fragment
import base.CommonAction
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the errors that the fragment's view model leaves to the default handling.
 */
class FragmentViewModelObserver(private val fragment: BaseFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.errors.collect { fragment.showCommonAction(it) }
    }
}

/**
 * Shows an error with a retry button when the failed work can run again.
 */
internal fun Fragment.showCommonAction(action: CommonAction) {
    when (action) {
        is CommonAction.ErrorEvent -> MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.error_unknown)
            .apply {
                val retry = action.retry
                if (retry != null) {
                    setPositiveButton(R.string.error_retry) { _, _ -> retry() }
                    setNegativeButton(android.R.string.cancel, null)
                } else {
                    setPositiveButton(android.R.string.ok, null)
                }
            }
            .show()
    }
}
