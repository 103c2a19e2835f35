package dalvalix

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Relaunches the tooltip setting update after it failed.
 */
internal suspend fun LessonItemContainerViewModelImpl.updateMiniGrammarTooltipErrorHandler(throwable: Throwable) {
    // The update runs in a new coroutine, so this returns without waiting for it.
    viewModelScope.launch {
        updateMiniGrammarTooltipSetting()
    }
}
