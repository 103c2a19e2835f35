package com.belriria.student.feature.dashboard.language_chooser

/** The language chooser: it loads the learner's progress in each language as "getLanguageProgress" (ActionHandlerFunction kind 5). */
interface LanguageChooserViewModel {
    suspend fun getLanguageProgress()
}
