package chatbot.messages

import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModel
import com.belriria.student.feature.dashboard.learning.chatbot.ChatbotViewModelImpl
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import usersettings.UserSettingKey

/**
 * The error handler of the VeldaVia tooltip update that UiActionHandler kind 8 launches (it passes
 * kind 3): a failed update is dealt with here and shown to no one, so the flag stays unset and the
 * tooltip shows again next time.
 */
class TooltipAction(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Throwable) -> Boolean {

    override suspend fun invoke(error: Throwable): Boolean = false

    /** Stores in the user settings that the VeldaVia tooltip was shown. */
    class Loader(
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        private val viewModel: ChatbotViewModel,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            ChatbotViewModelImpl.getUserSettingsRepository(viewModel as ChatbotViewModelImpl)
                .update(mapOf(UserSettingKey.VELDA_VIA_TOOLTIP_SHOWN to true))
                .collect()
        }
    }
}
