package com.belriria.student.model.core

/** The languages the app teaches and speaks. */
enum class LanguageRes {
    EN,
    DE,
    ES,
    FR,
    HU,
}
