/*
 * Wraps the language chooser's progress request as a suspend function of a coroutine scope, so it
 * can be launched like a lambda.
 */
package languageprogress

import com.belriria.student.feature.dashboard.language_chooser.LanguageChooserViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class GetLanguageProgressCoroutine(
    private val viewModel: LanguageChooserViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.getLanguageProgress()
}
