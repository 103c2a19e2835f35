package cyrodex

import action.ActionHandler
import base.ScreenViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The CyroDex info screen: a title and description with two buttons, the primary going back and
 * the secondary logging the user out. Its caller sets the texts.
 */
interface CyroDexViewModel : ScreenViewModel, ActionHandler<CyroDexAction> {
    val isLogoutInProgress: StateFlow<Boolean>
    val title: StateFlow<String?>
    val description: StateFlow<String?>
    val primaryButtonLabel: StateFlow<String?>
    val secondaryButtonLabel: StateFlow<String?>

    fun onPrimaryButtonClicked()

    fun onSecondaryButtonClicked()

    fun setScreenContent(title: String, description: String, primaryButtonLabel: String, secondaryButtonLabel: String)
}
