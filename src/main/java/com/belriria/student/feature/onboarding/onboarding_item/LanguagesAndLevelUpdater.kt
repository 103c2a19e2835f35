package com.belriria.student.feature.onboarding.onboarding_item

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the course language and the level picked on the onboarding item (UiActionHandler kind
 * 12, "updateLanguagesAndLevel"); what was not picked stays as it is.
 */
class LanguagesAndLevelUpdater(
    private val viewModel: OnboardingItemViewModelImpl,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.targetLanguageCode?.let { viewModel.users.updateTargetLanguage(it) }
        viewModel.level?.let { viewModel.contentRepository.changeLevel(it, false) }
    }
}
