package validation

import dalvalix.LessonItemContainerViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import usersettings.UserSettingKey

/** The validation sheet's requests that the lesson item container launches through SwitchedFunction1. */
object ValidationActions {
    /**
     * Stores that the validation sheet's dragging tooltip was shown
     * ("updateValidationSheetDraggingTooltipShownUserSetting", kind 2), so it shows once.
     */
    class UpdateDraggingTooltipShown(
        private val viewModel: LessonItemContainerViewModelImpl,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            viewModel.getUserSettingsRepository()
                .update(mapOf(UserSettingKey.VALIDATION_SHEET_DRAGGING_TOOLTIP_SHOWN to true))
                .collect()
        }
    }
}
