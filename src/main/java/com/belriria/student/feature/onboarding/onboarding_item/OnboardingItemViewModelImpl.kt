package com.belriria.student.feature.onboarding.onboarding_item

import app.support.UiActionHandler
import base.BaseViewModel
import content.ContentRepository
import crashlytics.CrashlyticsLogger
import user.UserRepository

/**
 * An onboarding item on which the learner picks the course language and the level to start at;
 * [updateLanguagesAndLevel] stores them for the user.
 */
class OnboardingItemViewModelImpl(
    crashlytics: CrashlyticsLogger,
    userRepository: UserRepository,
    internal val contentRepository: ContentRepository,
) : BaseViewModel(crashlytics, userRepository) {

    internal var targetLanguageCode: String? = null
    internal var level: Int? = null

    fun onLanguageSelected(targetLanguageCode: String) {
        this.targetLanguageCode = targetLanguageCode
    }

    fun onLevelSelected(level: Int) {
        this.level = level
    }

    fun updateLanguagesAndLevel() {
        launchRequest(UiActionHandler(this, 12))
    }

    internal val users get() = userRepository
}
