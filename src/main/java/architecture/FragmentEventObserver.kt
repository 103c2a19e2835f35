package architecture

import com.belriria.student.architecture.base.BaseFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Handles the screen-wide actions that the fragment's view model sends.
 */
class FragmentEventObserver(private val fragment: BaseFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.commonActions.collect { fragment.showCommonAction(it) }
    }
}
