package practiceexpressions

import androidx.core.os.bundleOf
import com.belriria.student.feature.dashboard.practice.practice_expressions.PracticeExpressionsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * Each time the expressions page starts, its statistics load anew; while it is started, the
 * learning timer runs and the hub hears whether its timer overlay may show.
 */
class PracticeExpressionsLoader(private val fragment: PracticeExpressionsFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.reloadData()
        scope.launch { fragment.viewModel.start().collect {} }
        fragment.viewModel.canShowOverlayViews.filterNotNull().collect {
            fragment.parentFragmentManager.setFragmentResult("CAN_SHOW_OVERLAY_REQUEST_KEY", bundleOf("CAN_SHOW_OVERLAY_BUNDLE_KEY" to it))
        }
    }
}
