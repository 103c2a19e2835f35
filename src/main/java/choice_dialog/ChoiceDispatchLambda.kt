/*
 * Error-handler setup that registers a "deleteUser" retry, built by deleteUserAction from the
 * given view model.
 */
package choice_dialog

import com.belriria.student.feature.choice_dialog.ChoiceViewModelImpl
import errorhandling.ErrorHandler

internal class ChoiceDispatchLambda(
    private val viewModel: ChoiceViewModelImpl,
) : (ErrorHandler.Builder) -> Unit {
    override fun invoke(builder: ErrorHandler.Builder) {
        builder.retry("deleteUser", deleteUserAction(viewModel))
    }
}
