package choice_dialog

import com.belriria.student.feature.choice_dialog.ChoiceViewModelImpl
import errorhandling.ErrorHandler

internal class ChoiceDispatchLambda(
    private val viewModel: ChoiceViewModelImpl,
) : (ErrorHandler.Builder) -> Unit {
    override fun invoke(dispatcher: ErrorHandler.Builder) {
        // Registers deleteUserAction as the retry callback under the key "deleteUser".
        dispatcher.retry("deleteUser", deleteUserAction(viewModel))
    }
}
