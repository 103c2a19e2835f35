package choice_dialog

import com.belriria.student.feature.choice_dialog.ChoiceViewModelImpl
import viewmodel.RequestHandler.StateDispatcher

internal class ChoiceDispatchLambda(
    private val viewModel: ChoiceViewModelImpl,
) : (StateDispatcher) -> Unit {
    override fun invoke(dispatcher: StateDispatcher) {
        // Registers deleteUserAction as the retry callback under the key "deleteUser".
        dispatcher.onRetry("deleteUser", deleteUserAction(viewModel))
    }
}
