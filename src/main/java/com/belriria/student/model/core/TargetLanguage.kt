package com.belriria.student.model.core

/** A course's language: the language it teaches. */
data class TargetLanguage(val parentLanguageRes: LanguageRes)
