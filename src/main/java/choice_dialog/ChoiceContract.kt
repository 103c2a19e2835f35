/*
 * Defines what a choice dialog's view model exposes: observable loading state and current choice
 * type, and handlers for button clicks, cancel, resume, logout and opening URLs.
 */
package choice_dialog

import action.ActionHandler
import androidx.fragment.app.FragmentActivity
import com.belriria.student.feature.choice_dialog.ChoiceType
import com.belriria.student.feature.choice_dialog.ChoiceViewModelAction
import com.belriria.student.feature.choice_dialog.LoadingState
import base.ScreenViewModel
import kotlinx.coroutines.flow.StateFlow

interface ChoiceContract : ScreenViewModel, ActionHandler<ChoiceViewModelAction> {

    val loadingState: StateFlow<LoadingState>

    /**
     * Nullable; the cancellable collector ignores null values.
     */
    val mode: StateFlow<ChoiceType?>

    fun onLogout(activity: FragmentActivity)

    fun openUrl(url: String)

    fun showChoiceType(choiceType: ChoiceType)

    fun onPrimaryButtonClicked()

    fun onSecondaryButtonClicked()

    fun onCancel()

    fun onResume()
}
