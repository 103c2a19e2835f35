package com.belriria.student.model.core

/**
 * The language a course teaches: the language it belongs to, the languages its explanations can be
 * in, and whether it is a special course of its own.
 */
data class TargetLanguage(
    val parentLanguageRes: LanguageRes,
    val sourceLanguages: List<LanguageRes>,
    val isAvailable: Boolean,
    val isSpecialCourse: Boolean = false,
    /** The course a special course is learned within, where it has one. */
    val learnedCourse: String? = null,
) {
    val code: String get() = parentLanguageRes.code
    val nameResId: Int get() = parentLanguageRes.nameRes
    val selectedIconRes: Int get() = parentLanguageRes.iconRes
}
