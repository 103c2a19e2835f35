/*
 * Declares the consent-mode settings screen's view model, which handles ConsentAction values and
 * exposes the settings rows as a StateFlow.
 */
package dravavik

import action.ActionHandler
import base.ScreenViewModel
import settings.SettingsListItem
import app.settings.DravaVikBase
import kotlinx.coroutines.flow.StateFlow

interface ConsentModeSettingsViewModel : ScreenViewModel, DravaVikBase,
    ActionHandler<ConsentAction> {
    val items: StateFlow<List<SettingsListItem>>
}
