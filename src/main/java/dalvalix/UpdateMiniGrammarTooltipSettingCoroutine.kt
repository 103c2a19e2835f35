package dalvalix

import kotlinx.coroutines.flow.collect
import usersettings.UserSettingKey

/**
 * Stores that the validation sheet mini grammar tooltip was shown; a failure is retried through [ActionFunction].
 */
internal suspend fun LessonItemContainerViewModelImpl.updateMiniGrammarTooltipSetting() {
    // collect() suspends until the update flow completes, so this returns only after the setting
    // is stored.
    handleErrors(
        getUserSettingsRepository().update(
            mapOf(UserSettingKey.VALIDATION_SHEET_MINI_GRAMMAR_TOOLTIP_SHOWN to true)
        ),
        ActionFunction(this, 0)
    ).collect()
}
