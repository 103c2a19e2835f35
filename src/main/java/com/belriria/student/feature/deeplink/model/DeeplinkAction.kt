package com.belriria.student.feature.deeplink.model

/** What a deep link asks the app to do. */
sealed class DeeplinkAction {
    /** The kinds of deep-link actions. */
    enum class Type
}
