/*
 * Keeps the dialog's cancelability in step with the view model's choice type while the calling
 * coroutine runs.
 */
package choice_dialog

import com.belriria.student.feature.choice_dialog.ChoiceFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapNotNull
import com.belriria.student.architecture.base.BaseBottomSheetDialogFragment.Companion.setDialogCancelable

internal suspend fun subscribeToShouldBeCancellable(choiceFragment: ChoiceFragment) {
    // Null modes emit nothing, so cancelability is left unchanged.
    choiceFragment.viewModel.mode.mapNotNull { choiceType ->
        choiceType?.isCancellable
    }.collectLatest { isCancellable ->
        choiceFragment.setDialogCancelable(isCancellable)
    }
}
