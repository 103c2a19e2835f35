package choice_dialog

import com.belriria.student.feature.choice_dialog.ChoiceViewModelImpl

/**
 * The retry of a failed account deletion: deletes the account again.
 */
internal fun deleteUserAction(viewModel: ChoiceViewModelImpl): suspend (Throwable) -> Unit = {
    viewModel.deleteUser()
}
