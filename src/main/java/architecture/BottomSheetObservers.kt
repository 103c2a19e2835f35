package architecture

import android.content.DialogInterface
import com.belriria.student.architecture.base.BaseBottomSheetDialogFragment
import com.belriria.student.architecture.base.BaseBottomSheetDialogFragment.Companion.setDialogCancelable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the errors that the sheet's view model leaves to the default handling.
 */
class BottomSheetViewModelObserver(private val fragment: BaseBottomSheetDialogFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.errors.collect { fragment.showCommonAction(it) }
    }
}

/**
 * Handles the screen-wide actions that the sheet's view model sends.
 */
class BottomSheetEventObserver(private val fragment: BaseBottomSheetDialogFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.commonActions.collect { fragment.showCommonAction(it) }
    }
}

/**
 * Opens the sheet fully expanded, and lets it be dragged away only when the fragment is
 * cancelable.
 */
class BottomSheetShowListener(
    private val dialog: BottomSheetDialog,
    private val fragment: BaseBottomSheetDialogFragment,
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        dialog.behavior.skipCollapsed = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        fragment.setDialogCancelable(fragment.isCancelable)
    }
}
