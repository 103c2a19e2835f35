package com.belriria.student.model.core

import com.belriria.student.R

/**
 * The languages of the courses and of their explanations, by ISO code, with their names and flags.
 */
enum class LanguageRes(val code: String, val nameRes: Int, val iconRes: Int) {
    EN("en", R.string.language_en, R.drawable.ic_flag_en),
    DE("de", R.string.language_de, R.drawable.ic_flag_de),
    ES("es", R.string.language_es, R.drawable.ic_flag_es),
    FR("fr", R.string.language_fr, R.drawable.ic_flag_fr),
    HU("hu", R.string.language_hu, R.drawable.ic_flag_hu),
}
