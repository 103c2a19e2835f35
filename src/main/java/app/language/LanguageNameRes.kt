package app.language

import com.belriria.student.model.core.LanguageRes

/** The string resource of the name of the language with the ISO [code], if the app knows it. */
fun languageNameRes(code: String): Int? = LanguageRes.values().firstOrNull { it.code == code }?.nameRes
