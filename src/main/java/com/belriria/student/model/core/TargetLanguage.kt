package com.belriria.student.model.core

/**
 * The language the user learns: its code, the icon shown for it when selected, and whether it is a
 * special course (a course of its own modules) and which course that is.
 */
data class TargetLanguage(
    val code: String,
    val selectedIconRes: Int,
    val isSpecialCourse: Boolean,
    val learnedCourse: String?,
)
