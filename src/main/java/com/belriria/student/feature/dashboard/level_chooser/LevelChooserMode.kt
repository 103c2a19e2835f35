package com.belriria.student.feature.dashboard.level_chooser

import com.belriria.student.model.user.LevelNameDetails
import java.io.Serializable

/** What the level chooser is opened for. */
sealed class LevelChooserMode : Serializable {
    /** Changing the user's level; [isSetDefaultLevelNeeded] while the user has none yet. */
    data class ChangeLevel(val isSetDefaultLevelNeeded: Boolean) : LevelChooserMode()

    /** Choosing a level to open, starting from [previousLevelNameDetails]. */
    data class SelectLevel(val previousLevelNameDetails: LevelNameDetails) : LevelChooserMode()
}
