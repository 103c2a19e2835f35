package levelchooser

import action.ActionHandler
import base.ScreenViewModel
import com.belriria.student.feature.dashboard.level_chooser.LevelChooserAction
import com.belriria.student.feature.dashboard.level_chooser.LevelChooserMode
import com.belriria.student.model.user.User
import kotlinx.coroutines.flow.StateFlow
import levels.LevelItem

/**
 * The level chooser: the course's levels with the user's progress, one of them selected; continuing
 * changes the user's level or opens the selected one, as the mode says; or the placement test.
 */
interface LevelChooserViewModel : ScreenViewModel, ActionHandler<LevelChooserAction> {
    val user: StateFlow<User?>
    val isLoading: StateFlow<Boolean>
    val mode: StateFlow<LevelChooserMode?>
    val isCancelable: StateFlow<Boolean>
    val showPlacementTestButton: StateFlow<Boolean>
    val items: StateFlow<List<LevelItem>>

    fun onLevelSelected(level: Int?)
    fun onItemClicked(item: LevelItem)
    fun onContinueButtonClicked()
    fun onSolvePlacementTestButtonClicked()
    fun setMode(mode: LevelChooserMode)
}
