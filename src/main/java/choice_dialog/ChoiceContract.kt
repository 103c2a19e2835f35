package choice_dialog

import action.ActionHandler
import androidx.fragment.app.FragmentActivity
import com.belriria.student.feature.choice_dialog.ChoiceType
import com.belriria.student.feature.choice_dialog.ChoiceViewModelAction
import base.FlashCardModelSource
import kotlinx.coroutines.flow.StateFlow

/**
 * Also receives ChoiceViewModelAction values through ActionHandler.
 */
internal interface ChoiceContract : FlashCardModelSource, ActionHandler<ChoiceViewModelAction> {

    val choiceStateFlow: StateFlow<LoadingState>

    /**
     * Null when no type is set; the cancelable collector skips null values.
     */
    val choiceTypeFlow: StateFlow<ChoiceType?>

    fun showActivity(activity: FragmentActivity)

    fun showTitle(title: String)

    fun showChoiceType(choiceType: ChoiceType)

    fun showChoices()

    fun hideChoices()

    fun onCancel()

    fun onResume()
}
