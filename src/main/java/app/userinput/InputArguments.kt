package app.userinput

import com.belriria.student.model.core.TargetLanguage

/**
 * What the screen hosting the input bar sets: the language answered in, whether the answer can be
 * spoken, and the longest answer allowed.
 */
data class InputArguments(
    val targetLanguage: TargetLanguage,
    val isSrEnabled: Boolean,
    val characterLimit: Int?,
)
